/*
 * Serves named reads of link settings from one shared config query per batch. requestParam hands
 * each name and listener to the inherited batcher as a ParamRequest. fetchAll turns the pending
 * list into an array and starts the singleton config request with one callback. That callback
 * answers every listener in the batch, either all with the same error or each with the value its
 * name selects.
 */
package dji.sdksharedlib.hardware.abstractions.sdr;

import dji.common.airlink.ChannelSelectionMode;
import dji.common.airlink.OcuSyncBandwidth;
import dji.common.error.DJIError;
import dji.common.util.SDRLinkHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataOsdGetSdrConfig;
import dji.sdksharedlib.hardware.base.RequestBatcher;
import dji.sdksharedlib.hardware.base.ValueCallback;

import java.util.List;

public class SdrParams extends RequestBatcher
{

    public SdrParams()
    {
    }

    public void requestParam(String param, ValueCallback callback)
    {
        addRequest(new ParamRequest(param, callback));
    }

    @Override
    protected void fetchAll(List<Object> list)
    {
        // Copying into a ParamRequest array throws ArrayStoreException if the list holds any other
        // type, so only ParamRequest objects may be queued.
        ParamRequest requestArray[] = list.toArray(new ParamRequest[list.size()]);
        // One callback object carries the whole batch, so a single reply settles every request in
        // it.
        DataOsdGetSdrConfig.getInstance().start(new SdrConfigCallback(requestArray));
    }

    private class SdrConfigCallback
        implements DataCallback
    {

        private ParamRequest requests[];

        public SdrConfigCallback(ParamRequest paramRequests[])
        {
            requests = paramRequests;
        }

        /**
         * A failure reaches every listener in the batch, each with the same error converted from
         * the reply code.
         */
        public void onFailure(Ccode ccode)
        {
            ParamRequest paramRequests[] = requests;
            int i = paramRequests.length;
            for (int j = 0; j < i; j++)
                paramRequests[j].listener.onFailure(DJIError.getDJIError(ccode));

        }

        /**
         * Values are read back from the config singleton, not from obj. Names must match exactly,
         * including case, and a request with any other name gets no callback at all.
         */
        public void onSuccess(Object obj)
        {
            ParamRequest paramRequests[] = requests;
            int i = paramRequests.length;
            for (int j = 0; j < i; j++)
            {
                ParamRequest paramrequest = paramRequests[j];
                if (paramrequest.name.compareTo("Bandwidth") == 0)
                {
                    paramrequest.listener.onSuccess(OcuSyncBandwidth.find(DataOsdGetSdrConfig.getInstance().getBandwidthType()));
                } else
                if (paramrequest.name.compareTo("FrequencyPointIndex") == 0)
                {
                    paramrequest.listener.onSuccess(SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(DataOsdGetSdrConfig.getInstance().getSdrNf()));
                } else
                if (paramrequest.name.compareTo("ChannelSelectionMode") == 0)
                {
                    // The config reports the selection mode inverted relative to ChannelSelectionMode
                    paramrequest.listener.onSuccess(ChannelSelectionMode.find(DataOsdGetSdrConfig.getInstance().getSelectionMode() == 0 ? 1 : 0));
                }
            }
        }
    }


    public static class ParamRequest
    {

        public String name;
        public ValueCallback listener;

        public ParamRequest(String name, ValueCallback listener)
        {
            this.name = name;
            this.listener = listener;
        }
    }
}
