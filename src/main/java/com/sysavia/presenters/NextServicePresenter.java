/*
 * Shows the stored "dist" value, rounded to whole miles, as the distance to the next service. It
 * reads the value once when the view is ready, then follows storage updates through an observer
 * registered in the constructor.
 */
package com.sysavia.presenters;

import com.sysavia.models.BasicModelInterface;
import com.sysavia.ui.NextServiceFragmentInterface;
import com.valdania.appdata.AppData;
import com.valdania.storage.KeyValueStorageInterface;
import com.valdania.storage.StorageObserver;

public class NextServicePresenter extends BasicPresenter<NextServiceFragmentInterface,BasicModelInterface> {
    private KeyValueStorageInterface mStorage;
    public NextServicePresenter()
    {
        super("nextservice", BasicModelInterface.TYPE);
        mStorage = AppData.getInstance().getCarInfoStore().getStorage();

        mStorage.setObserver("dist", new StorageObserver() {
            @Override
            public void update(Object data) {
                // Casts the data to Double and rounds half up, so 123.5 becomes 124. Because it
                // calls getView, it relies on bindView having run before the first "dist" update.
                getView().setServiceMiles((int)Math.round((Double)data));
            }
        });
    }

    @Override
    protected void onViewReady() {
        update();
    }

    private void update()
    {
        getView().setServiceMiles
                ((int)Math.round(mStorage.getDouble("dist")));
    }
}
