/*
 * Drives the app's screen flow. Once an activity is set it shows Bluetooth device selection; when
 * that selection task succeeds it opens a Bluetooth channel and switches to the terminal. The help
 * item listener switches to command help, and finishing help returns to the terminal. One
 * HistoryStorage is shared by every terminal presenter and the open callback, so connection lines
 * and terminal text survive screen switches. stop() closes the channel only if one was created.
 */
package com.sysavia.elmterminal;

import com.sysavia.presenters.BaseComposer;
import com.sysavia.presenters.BluetoothListPresenter;
import com.sysavia.presenters.CmndHelpPresenter;
import com.sysavia.presenters.HelpItemPresenter;
import com.sysavia.presenters.TerminalPresenter;
import com.valdania.bluetooth.BluetoothChannel;
import com.valdania.io.BidirectionalChannel;
import com.valdania.io.Callback;
import com.valdania.io.StreamChannel;
import com.utils.BroadcastBus;
import com.utils.Listener;
import com.utils.TaskListener;

import java.io.IOException;

public class Composer extends BaseComposer<MainActivityInterface>{
    BidirectionalChannel channel;
    private BroadcastBus bus;
    public Composer(BroadcastBus bus) {
        this.bus = bus;
    }
    protected void onActivitySet() {
        bindBTPresenter();
    }
    private void bindBTPresenter() {
        BluetoothListPresenter p = new BluetoothListPresenter();
        p.setTaskListener(new TaskListener() {
            public void done() {
                // The channel is created and opened before bindTerminal so the TerminalPresenter
                // is built with a non-null channel; the connection outcome reaches the terminal as
                // text through btOpenCallback.
                channel = getChannel();
                channel.open(btOpenCallback);
                bindTerminal();
            }
            public void failed(String err) {
                // The activity may no longer be set when the failure arrives, so the message is
                // dropped in that case.
                if (getActivity() != null) {
                    getActivity().displayMessage(err);
                }
            }
        });
        // The activity registers the new list fragment with the main view first, so the presenter
        // binds to that fragment.
        getActivity().showBTSelect();
        p.bindView(getView());
    }
    public void stop() {
        if (channel != null) {
            try {
                // A failing close is only printed, so shutdown carries on.
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindHelp() {
        CmndHelpPresenter p = new CmndHelpPresenter();
        p.bindModel(getModel());
        getActivity().showHelp();
        p.bindView(getView());
        p.setTaskListener(new TaskListener() {
            @Override
            public void done() {
                bindTerminal();
            }

            @Override
            public void failed(String err) {
            }
        });
    }
    /**
     * Created once per composer and passed to each new TerminalPresenter, so history is kept when
     * help is shown and the terminal is rebuilt.
     */
    private HistoryStorage storage = new HistoryStorage();
    private Listener mHelpListener = new Listener() {
        @Override
        public void onAction() {
            bindHelp();

        }
    };
    private void bindTerminal() {
        TerminalPresenter p = new TerminalPresenter(channel, storage);
        HelpItemPresenter ph = new HelpItemPresenter(mHelpListener);
        getActivity().showTerm();
        p.bindView(getView());
        ph.bindView(getView());
    }


    /**
     * Writes the connection status into the shared history instead of the UI, so it shows up in
     * the terminal text.
     */
    private Callback btOpenCallback = new Callback() {
        @Override
        public void onConnected() {
            storage.addString("Connection established\n");
        }

        @Override
        public void onFailed() {
            storage.addString("Connection failed\n");

        }
    };

    private BidirectionalChannel getChannel() {
        // This static flag is set for all StreamChannels before each new Bluetooth channel is
        // built.
        StreamChannel.KEEP_READING_AFTER_EOFMESS = true;
        return new BluetoothChannel(bus);
    }

}
