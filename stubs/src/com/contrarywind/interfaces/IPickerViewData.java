package com.contrarywind.interfaces;

/** Stand-in for Android-PickerView: an option that names itself in a picker (else toString()). */
public interface IPickerViewData {
    String getPickerViewText();
}
