/*
 * Drives a command terminal view. Typed commands go to a TaskRunner built over the given channel
 * and history storage, and results are read back from that storage. On view ready, the history is
 * cleared and replayed in full; after that, each storage change appends only the recent entries.
 */
package com.sysavia.presenters;

import android.os.Handler;

import com.sysavia.elmterminal.HistoryStorageInterface;
import com.sysavia.model.TaskRunner;
import com.sysavia.model.TaskRunnerInterface;
import com.sysavia.models.BasicModelInterface;
import com.sysavia.ui.TerminalFragmentInterface;
import com.valdania.io.BidirectionalChannel;
import com.utils.Listener;

public class TerminalPresenter extends BasicPresenter<TerminalFragmentInterface,BasicModelInterface> {

    BidirectionalChannel channel;
    TaskRunnerInterface scheduler;
    HistoryStorageInterface storage;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the presenter must be
     * created on a thread that has one.
     */
    Handler handler = new Handler();

    public TerminalPresenter(BidirectionalChannel channel, HistoryStorageInterface storage)
    {
        super("term", BasicModelInterface.TYPE);

        this.channel = channel;
        this.storage = storage;

        this.scheduler = new TaskRunner(this.channel, this.storage);
    }

    @Override
    protected void onViewReady() {
        getView().setCmndSendListener(new Listener() {
            @Override
            public void onAction() {
                String cmnd = getView().getCmnd();
                scheduler.scheduleCmnd(cmnd);
                getView().clearCmnd();
            }
        });

        getView().clearHistory();
        getView().addResult(storage.getAll());

        storage.setListener(new Listener() {
            @Override
            public void onAction() {
                // Posting moves the view update onto the handler's thread, whichever thread the
                // storage listener fires on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().addResult(storage.getRecent());
                    }
                });
            }
        });
    }
}
