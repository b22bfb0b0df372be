/*
 * Exercises the notes tab: paging and opening notes, adding a note with formatting, an image and a
 * calendar reminder and then editing it, and deleting selected notes. notesTab logs in, seeds
 * notes through the API and opens the tab, and stored reads the server's list back, newest first
 * as the assertions show. The Calendar provider is registered under the calendar authority and
 * keeps the last event inserted in the static field event, which the second test reads and resets.
 */
package com.syrirel.order.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrirel.order.AppTest;
import com.syrirel.order.R;
import com.syrirel.order.common.api.ApiService;
import com.syrirel.order.common.data.NoteDetailData;
import com.syrirel.order.common.utils.PreDataUtils;
import com.syrirel.order.common.utils.retrofit.GlobalToken;
import com.syrirel.order.common.utils.retrofit.RetrofitUtil;
import com.syrirel.order.modules.note.activity.EditNoteActivity;
import com.syrirel.order.modules.note.activity.NoteDeleteActivity;
import com.syrirel.order.modules.note.fragment.NoteFragment;
import com.syrirel.order.modules.order.activity.OrderMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes tab, adding / editing a note, deleting notes. */
public class NoteTest extends AppTest {
    /**
     * Static so the provider instance and the test see the same value; each events insert
     * overwrites it, and it is set to null to detect that none happened.
     */
    static ContentValues event;

    /** The system calendar: one calendar (id 7); keeps the last event added. */
    public static class Calendar extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Any query gets one row with _id 7, so the app always finds a single calendar.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            c.addRow(new Object[]{7});
            return c;
        }
        public Uri insert(Uri u, ContentValues v) {
            // Only inserts on the /events path are kept; every insert returns its URI with 1
            // appended as the new row.
            if (u.getPath().equals("/events")) event = v;
            return Uri.withAppendedPath(u, "1");
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Both are set by notesTab, which must run before stored or any use of main.
     */
    private ApiService api;
    private OrderMainActivity main;

    /** Logged in as phone with the given notes, the notes tab open; its list. */
    private RecyclerView notesTab(String phone, String... notes) {
        loginAs(phone);
        GlobalToken.updateToken("");
        api = RetrofitUtil.getInstance().getProxy(ApiService.class);
        // Notes are added in the order given; the last one comes first in the list and in stored.
        for (String n : notes) api.addNote("", n, "0", "").blockingFirst();
        main = start(OrderMainActivity.class, new Intent());
        main.findViewById(R.id.rbNote).performClick();
        // Returns the list of the first NoteFragment among the attached fragments, or null if none
        // is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoteFragment) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    private List<NoteDetailData> stored() {
        return api.getNoteList("", "2", "1").blockingFirst().getData().getNoteInfo();
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Null when the row has no view with this id.
        return view == null ? null : view.getText().toString();
    }

    /**
     * Opens the top-bar menu from the list's window and clicks delete in the latest popup window,
     * the menu just shown.
     */
    private static void menuDelete(RecyclerView list) {
        list.getRootView().findViewById(R.id.topbar_right_img_button).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tvDelete).performClick();
    }

    /**
     * Depth-first, returning the first NumberPicker found; in the reminder dialog that is the
     * year, as the asserted year shows.
     */
    private static NumberPicker picker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = picker(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /** The editor's page has loaded (its scripts run from then on) and the user typed html. */
    private static void type(RichEditor editor, String html) {
        // Replays two WebView callbacks: the page load finishing, with the last loaded URL, and a
        // re-callback URL whose rest is the html the editor takes as its content.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + html);
    }

    @Test
    public void listShowsPagesAndOpensNotes() {
        String[] notes = new String[12];
        // Eleven bold notes and one with an image make twelve, two more than the first page's ten.
        for (int i = 0; i < 11; i++) notes[i] = "<b>note " + i + "</b>";
        notes[11] = "a<img src=\"http://x/y.png\" alt=\"photo\">b";
        RecyclerView list = notesTab("13700000101", notes);
        idleUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        View top = list.getChildAt(0);
        // The newest note comes first: its img tag is replaced by the placeholder text and the
        // other markup is dropped.
        assertEquals("a(图片)b", text(top, R.id.tvContent));
        assertEquals(stored().get(0).getUpdateDate(), text(top, R.id.tvDate));
        // note 10 shows without its bold tags.
        assertEquals("note 10", text(list.getChildAt(1), R.id.tvContent));

        top.performClick();
        Intent edit = nextStarted();
        assertEquals(EditNoteActivity.class.getName(), edit.getComponent().getClassName());
        // The note id goes as a string extra, with the state extra set to the edit constant.
        assertEquals(stored().get(0).getNoteId() + "", edit.getStringExtra("noteId"));
        assertEquals(EditNoteActivity.Companion.getEDITNOTE(), edit.getIntExtra("state", 0));

        list.scrollBy(0, 5000);
        // Scrolling to the end loads the second page: 10 + 2 = 12 items, with the oldest, note 0,
        // last.
        idleUntil("second page", () -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 5000);
        assertEquals("note 0", text(list.getChildAt(list.getChildCount() - 1), R.id.tvContent));

        menuDelete(list);
        assertEquals(NoteDeleteActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With the login flag cleared, the same menu entry starts the login screen instead of the
        // delete screen.
        PreDataUtils.Companion.setLogin(false);
        menuDelete(list);
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void addAndEditNoteWithImageAndReminder() throws Exception {
        // Calendar writes from the app now reach the provider above.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        RecyclerView list = notesTab("13700000102");
        main.findFragment(NoteFragment.class).getView().findViewById(R.id.btnAdd).performClick();
        EditNoteActivity add = start(EditNoteActivity.class, nextStarted());
        add.findViewById(R.id.topbar_right_img_button).performClick();
        // Saving with no content is refused with a toast.
        assertEquals("请输入便签内容", ShadowToast.getTextOfLatestToast());

        RichEditor editor = add.findViewById(R.id.editorRich);
        type(editor, "hello <b>world</b>");
        add.findViewById(R.id.imgNoteFont).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.imgNoteCenter).performClick();
        // The centre button in the font popup runs the editor's justify-centre script.
        assertEquals("javascript:RE.setJustifyCenter();", shadowOf(editor).getLastEvaluatedJavascript());

        add.findViewById(R.id.imgNoteAlbum).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        File image = new File(add.getCacheDir(), "photo.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // The picked image comes back as a file URI of three bytes; the editor is then told to
        // insert an image whose URL lies under the server's files/ path.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idleUntil("image inserted", () -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript())
                .startsWith("javascript:RE.insertImage('" + server.url() + "files/"));

        add.findViewById(R.id.imgNoteAlarm).performClick();
        idleUntil("time picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog timePicker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker year = picker(timePicker.getWindow().getDecorView());
        // The year is raised by one, so the reminder text must start with next year and a dash.
        year.setValue(year.getValue() + 1);
        timePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView alarm = add.findViewById(R.id.tvAlarm);
        idleUntil("reminder shown", () -> alarm.isShown());
        String reminder = alarm.getText().toString();
        assertTrue(reminder.startsWith((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) + "-"));

        add.findViewById(R.id.topbar_right_img_button).performClick();
        idleUntil("saved", add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        NoteDetailData note = stored().get(0);
        assertEquals("hello <b>world</b>", note.getContent());
        // The note is stored with its typed html, calendar flag 1, and an event running from the
        // reminder time to 300000 ms, five minutes, later.
        assertEquals(1, note.getCalendar());
        assertEquals(note.getCalendarTime(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(note.getCalendarTime() + 300000, (long) event.getAsLong(CalendarContract.Events.DTEND));
        // The list shows the note with its tags removed.
        idleUntil("list shows it", () -> list.getChildCount() == 1
                && "hello world".equals(text(list.getChildAt(0), R.id.tvContent)));

        // Editing: content and reminder come back; the reminder is taken off.
        list.getChildAt(0).performClick();
        EditNoteActivity edit = start(EditNoteActivity.class, nextStarted());
        TextView editAlarm = edit.findViewById(R.id.tvAlarm);
        idleUntil("note loaded", () -> editAlarm.isShown());
        // The add screen shows seconds (:00) and the edit screen leaves them off.
        assertEquals(reminder, editAlarm.getText() + ":00");
        RichEditor editEditor = edit.findViewById(R.id.editorRich);
        assertEquals(note.getContent(), editEditor.getHtml());
        type(editEditor, "changed");
        // Takes the reminder off; with event cleared next, no insert during the update keeps it
        // null.
        edit.findViewById(R.id.imgAlarmBack).performClick();
        event = null;
        edit.findViewById(R.id.topbar_right_img_button).performClick();
        idleUntil("updated", edit::isFinishing);
        note = stored().get(0);
        assertEquals("changed", note.getContent());
        assertEquals(0, note.getCalendar());
        assertEquals(null, event);
    }

    @Test
    public void deleteSelectedNotes() {
        RecyclerView list = notesTab("13700000103", "one", "two", "three");
        idleUntil("notes", () -> list.getAdapter().getItemCount() == 3);
        menuDelete(list);
        NoteDeleteActivity delete = start(NoteDeleteActivity.class, nextStarted());
        RecyclerView rows = delete.findViewById(R.id.recycleView);
        idleUntil("rows", () -> rows.getChildCount() == 3);
        // With nothing selected, delete opens no confirmation: no fragments remain after the
        // looper idles.
        delete.findViewById(R.id.btnDelete).performClick();
        shadowOf(delete.getMainLooper()).idle();
        assertEquals(0, delete.getSupportFragmentManager().getFragments().size());

        // Rows are newest first: three, two, one. Tapping row 0 and the content of row 2 selects
        // three and one, so two alone is left after deleting.
        rows.getChildAt(0).performClick();
        rows.getChildAt(2).findViewById(R.id.tvContent).performClick();
        idleUntil("marks", () -> rows.getChildAt(0).findViewById(R.id.imgSelect).isSelected()
                && !rows.getChildAt(1).findViewById(R.id.imgSelect).isSelected());
        delete.findViewById(R.id.btnDelete).performClick();
        shadowOf(delete.getMainLooper()).idle();
        // The only fragment now is the confirmation dialog.
        DialogFragment ask = (DialogFragment) delete.getSupportFragmentManager().getFragments().get(0);
        assertEquals("是否删除选中内容?", text(ask.getDialog().getWindow().getDecorView(), R.id.tvContent));
        ask.getDialog().findViewById(R.id.tvSure).performClick();
        // Both the delete screen's rows and the notes tab list drop to one.
        idleUntil("both lists follow", () -> rows.getChildCount() == 1 && list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("two", text(rows.getChildAt(0), R.id.tvContent));
        assertEquals("two", text(list.getChildAt(0), R.id.tvContent));
        assertEquals(1, stored().size());
    }
}
