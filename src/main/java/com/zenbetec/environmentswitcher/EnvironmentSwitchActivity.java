/*
 * Screen for choosing which environment, and so which base URL, the app uses. onCreate flattens
 * EnvironmentSwitcher's modules into one rows list, each module header followed by its
 * environments. A BaseAdapter with two view types draws headers and environment rows from that
 * list. Tapping an environment of MODULE_APP stores it through
 * EnvironmentSwitcher.setAppEnvironment and redraws every row, so the mark moves to whichever bean
 * getAppEnvironmentBean now returns. Environments of other modules are listed, but they are never
 * marked and tapping them stores nothing.
 */
package com.zenbetec.environmentswitcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.environmentswitcher.bean.EnvironmentBean;
import com.zenbetec.environmentswitcher.bean.ModuleBean;

import java.util.ArrayList;

/**
 * Lists every module of {@link EnvironmentSwitcher#getModuleList()} with its environments, marks
 * the one in use, and stores a tapped environment through EnvironmentSwitcher (which tells the
 * listeners when it changed).
 */
public class EnvironmentSwitchActivity extends Activity {

    private static final int TYPE_MODULE = 0;
    private static final int TYPE_ENVIRONMENT = 1;

    /** Rows in order: each ModuleBean followed by its EnvironmentBeans. */
    private final ArrayList<Object> rows = new ArrayList<>();
    private EnvironmentAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, EnvironmentSwitchActivity.class);
        // An activity started from a context that is not an Activity, such as the application,
        // needs a new task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.environment_switcher_activity);

        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The rows are built once, in the order of getModuleList and each module's list. Two
        // modules with two environments each give six rows: module, env, env, module, env, env.
        for (ModuleBean module : EnvironmentSwitcher.getModuleList()) {
            rows.add(module);
            rows.addAll(module.getEnvironments());
        }

        ListView listView = findViewById(R.id.list_view);
        adapter = new EnvironmentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = rows.get(position);
                // isEnabled already makes header rows unclickable, and this check ignores them as
                // well if a click gets through.
                if (row instanceof EnvironmentBean) {
                    select((EnvironmentBean) row);
                }
            }
        });
    }

    private void select(EnvironmentBean environment) {
        // The module is checked by identity against MODULE_APP. Any other module skips the store
        // and only gets the redraw.
        if (environment.getModule() == EnvironmentSwitcher.MODULE_APP) {
            EnvironmentSwitcher.setAppEnvironment(this, environment);
        }
        // Every row is redrawn so that isCurrent reads the stored environment again and the mark
        // moves.
        adapter.notifyDataSetChanged();
    }

    private boolean isCurrent(EnvironmentBean environment) {
        if (environment.getModule() == EnvironmentSwitcher.MODULE_APP) {
            // The check uses equals, which compares field values, so a different bean object with
            // the same name, url, alias and module name still counts as current.
            return environment.equals(EnvironmentSwitcher.getAppEnvironmentBean(this, true));
        }
        return false;
    }

    private class EnvironmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With two view types, convertView always comes from the same layout as the row being
            // drawn, so the id lookups below always find their views.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof ModuleBean ? TYPE_MODULE : TYPE_ENVIRONMENT;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_ENVIRONMENT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof ModuleBean) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.environment_switcher_item_module, parent, false);
                }
                ModuleBean module = (ModuleBean) row;
                TextView name = convertView.findViewById(R.id.tv_name);
                // The alias is shown when it is set; otherwise the name is shown.
                name.setText(TextUtils.isEmpty(module.getAlias()) ? module.getName() : module.getAlias());
                return convertView;
            }

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.environment_switcher_item_environment, parent, false);
            }
            EnvironmentBean environment = (EnvironmentBean) row;
            TextView name = convertView.findViewById(R.id.tv_name);
            TextView url = convertView.findViewById(R.id.tv_url);
            name.setText(TextUtils.isEmpty(environment.getAlias()) ? environment.getName() : environment.getAlias());
            url.setText(environment.getUrl());
            // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not
            // they are marked.
            convertView.findViewById(R.id.iv_mark).setVisibility(isCurrent(environment) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
