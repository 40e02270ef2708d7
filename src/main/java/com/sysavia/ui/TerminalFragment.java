/*
 * Terminal screen with a command box, a Send button and a scrolling result log. The fragment sends
 * nothing itself: pressing Send calls the listener set through setCmndSendListener, and that
 * listener can read the text with getCmnd() and clear it with clearCmnd(). Output is added with
 * addResult, which keeps the log scrolled to its end. Every method except setCmndSendListener
 * needs the views found in onCreateView.
 */
package com.sysavia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysavia.elmterminal.R;
import com.utils.Listener;

public class TerminalFragment extends BasicViewFragment implements TerminalFragmentInterface {
	private static final String TAG = "TerminalFragment";

	private Button mSendBtn;
	private TextView mResultBox;
	private EditText mCmndBox;
	private ScrollView mScroll;

	private Listener mSendListener;

	Handler h = new Handler();	
	
	public TerminalFragment() {
		
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.term_fragment, container, false);
        
        mSendBtn = (Button)v.findViewById(R.id.sendButton);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// A press made before any listener is set is ignored rather than throwing.
	        	if (mSendListener != null) mSendListener.onAction();
	        }
	    });
        mResultBox = (TextView)v.findViewById(R.id.resultBox);
        mCmndBox = (EditText)v.findViewById(R.id.cmndBox);
        mScroll = (ScrollView)v.findViewById(R.id.scroll);
        return v;
    }

	@Override
	public void setCmndSendListener(Listener l) {
		mSendListener = l;
	}
	
	@Override
	public void addResult(String res) {
		// Appends with no separator, so callers must supply their own line breaks.
		mResultBox.append(res);
        // Posting the scroll lets it run after the new text has been laid out; scrolling at once
        // could stop short of the new last line.
        mScroll.post(new Runnable() {
          @Override
          public void run() {
            mScroll.fullScroll(View.FOCUS_DOWN);              
          }
      });
	}

	@Override
	public String getCmnd() {
		return mCmndBox.getText().toString();
	}

	@Override
	public void clearCmnd() {
		mCmndBox.setText("");
	}

	@Override
	public void clearHistory() {
		mResultBox.setText("");
	}
	
}
