package com.dalsatec.preferences;

import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list of "#AARRGGBB" colour values that stores the chosen colour as an int, the type in which
 * the clinometer, protractor and ruler read their colour keys.
 */
public class ColorListPreference extends ListPreference {

    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Color.parseColor(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return String.format("#%08X", getPersistedInt(0));
    }
}
