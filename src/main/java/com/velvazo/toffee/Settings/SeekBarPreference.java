/*
 * A preference drawn as a titled slider from 0 to 100 that saves its value as an int under its own
 * key when the user releases the knob. Each time its view is created it reads the starting
 * position from the default shared preferences, falling back to 50. After saving it calls
 * notifyChanged.
 */
package com.velvazo.toffee.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvazo.toffee.free.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    private int progress;
    private SeekBar seekBar;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        // The inflated layout replaces the view that super builds, which is discarded; the layout
        // must contain the title and seekBar views.
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.seek_bar_preference_layout, null);

        TextView textView = (TextView) layout.findViewById(R.id.title);
        textView.setText(getTitle());

        // Read each time the view is built so the slider shows the stored value; the fallback of
        // 50 applies only when the key is absent.
        progress = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(getKey(), 50);

        seekBar = (SeekBar) layout.findViewById(R.id.seekBar);
        // The maximum of 100 keeps saved values in 0..100, the range SettingsStore maps for the
        // fps and volume keys.
        seekBar.setMax(100);
        seekBar.setProgress(progress);

        seekBar.setOnSeekBarChangeListener(this);
        return layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int current, boolean fromUser) {
        // When the state of the SeekBar changes
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // When the user starts dragging the sliding knob
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When the user stops dragging the sliding knob
        progress = seekBar.getProgress();

        // Saving only on release avoids one write per drag step.
        int value = progress;

        SharedPreferences.Editor editor = getEditor();
        editor.putInt(getKey(), value);
        // commit writes synchronously, so the new value is in storage before notifyChanged runs.
        editor.commit();

        notifyChanged();
    }

}
