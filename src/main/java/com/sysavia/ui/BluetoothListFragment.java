package com.sysavia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sysavia.elmterminal.R;

import java.util.ArrayList;

/**
 * List of paired devices, one "name\naddress" row each; tapping a row reports its address to the
 * DeviceSelectedInterface.
 */
public class BluetoothListFragment extends BasicViewFragment implements BluetoothListInterface {

    private ArrayAdapter<String> mDevicesAdapter;
    /**
     * Address of each row, in row order; null for a row that is not a device (the none-paired
     * text), which cannot be selected.
     */
    private final ArrayList<String> mAddresses = new ArrayList<String>();
    private DeviceSelectedInterface mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.device_list, container, false);

        mDevicesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.device_name);
        mAddresses.clear();
        ListView list = (ListView) v.findViewById(R.id.paired_devices);
        list.setAdapter(mDevicesAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String address = mAddresses.get(position);
                // Taps on the none-paired row, or with no listener set, are ignored.
                if (address != null && mListener != null) {
                    mListener.onDeviceSelected(address);
                }
            }
        });
        return v;
    }

    @Override
    public void setDeviceSelectedListener(DeviceSelectedInterface listener) {
        mListener = listener;
    }

    @Override
    public void addPairedDevice(String name, String id) {
        mDevicesAdapter.add(name + "\n" + id);
        mAddresses.add(id);
    }

    @Override
    public void clear() {
        mDevicesAdapter.clear();
        mAddresses.clear();
    }

    @Override
    public void setNonePaired() {
        mDevicesAdapter.add(getResources().getText(R.string.none_paired).toString());
        mAddresses.add(null);
    }
}
