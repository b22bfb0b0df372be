// Stand-in for Android-PickerView's IPickerViewData (not served for the Support Library): an option's
// text in an OptionsPickerView.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
