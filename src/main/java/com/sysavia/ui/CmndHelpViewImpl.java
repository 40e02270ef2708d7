/*
 * Shows command help and relays user actions to listeners set through the three setters, while the
 * listeners send text back through showLines. Choosing the first topic fires the AT help listener,
 * the second fires the mode help listener, and the back button fires the back listener. The views
 * are bound in onCreateView, so showLines needs a created view. Listeners are read when an event
 * happens, so they can be set before or after the view is created.
 */
package com.sysavia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysavia.elmterminal.R;
import com.utils.Listener;

import java.util.ArrayList;

/**
 * Command help screen: a topic spinner (topic_arrays: AT commands, then OBD modes and PIDs), the
 * lines of the chosen topic in a scrolling text box, and a back button.
 */
public class CmndHelpViewImpl extends BasicViewFragment implements CmndHelpViewInterface {
    /** Positions in topic_arrays. */
    private static final int TOPIC_AT = 0;
    /**
     * Selecting any position other than these two fires no listener.
     */
    private static final int TOPIC_MODES = 1;

    private TextView mLinesView;
    private ScrollView mScroll;

    /**
     * Each of these may stay null; fire skips a null listener, so an event that happens before its
     * setter is called is dropped.
     */
    private Listener mAtHelpListener;
    private Listener mModeHelpListener;
    private Listener mBackListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.help_fragment, container, false);

        // These fields stay null until the view is created, so showLines must come after
        // onCreateView.
        mLinesView = (TextView) v.findViewById(R.id.resultBox);
        mScroll = (ScrollView) v.findViewById(R.id.scroll);

        Spinner spinner = (Spinner) v.findViewById(R.id.spinner1);
        ArrayAdapter<CharSequence> topics = ArrayAdapter.createFromResource(getActivity(),
                R.array.topic_arrays, android.R.layout.simple_spinner_item);
        topics.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(topics);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection (topic 0) once laid out.
                if (position == TOPIC_AT) {
                    fire(mAtHelpListener);
                } else if (position == TOPIC_MODES) {
                    fire(mModeHelpListener);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        v.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fire(mBackListener);
            }
        });
        return v;
    }

    /**
     * One null check shared by all three events.
     */
    private static void fire(Listener l) {
        if (l != null) l.onAction();
    }

    /**
     * Replaces the shown text with the lines, one per line, and scrolls back to the top.
     */
    @Override
    public void showLines(ArrayList<String> lines) {
        // For example, ["ATZ", "ATI"] shows two lines; an empty list clears the box.
        mLinesView.setText(TextUtils.join("\n", lines));
        // The scroll is posted so it runs after the view has taken in the new text, and the top is
        // measured against the new content.
        mScroll.post(new Runnable() {
            @Override
            public void run() {
                mScroll.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @Override
    public void setModeHelpSelectListener(Listener listener) {
        // The setters only store the listener, so a replacement takes effect at the next selection
        // or tap.
        mModeHelpListener = listener;
    }

    @Override
    public void setAtHelpSelectListener(Listener listener) {
        mAtHelpListener = listener;
    }

    @Override
    public void setCmndBackListener(Listener listener) {
        mBackListener = listener;
    }
}
