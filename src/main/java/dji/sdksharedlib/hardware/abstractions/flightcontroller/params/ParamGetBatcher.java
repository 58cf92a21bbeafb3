/*
 * Gathers single parameter reads into batches and sends each batch to the flight controller as one
 * DataFlycGetParams request. requestParam wraps a name and callback in a GetRequest and hands it
 * to the inherited enqueue. processBatch gets the queued items, builds a name array in the same
 * order and starts the request with a GetCallback2 that holds those requests and answers every
 * caller when the request returns.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller.params;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.sdksharedlib.hardware.batch.RequestBatcher;

import java.util.List;

public class ParamGetBatcher extends RequestBatcher {

    public static class GetRequest {
        public String paramName;
        public ParamCallback callback;

        public GetRequest(String paramName, ParamCallback callback) {
            this.paramName = paramName;
            this.callback = callback;
        }
    }

    /**
     * A batch succeeds or fails as a whole: the response object is ignored, and each value is then
     * read by name from ParamManager, while a failure passes the same Ccode to every callback.
     */
    private class GetCallback2 implements DataCallback {
        private GetRequest[] requests;

        public GetCallback2(GetRequest[] requests) {
            this.requests = requests;
        }

        @Override
        public void onSuccess(Object o) {
            for (GetRequest r : this.requests) {
                r.callback.onSuccess(ParamManager.read(r.paramName));
            }
        }

        @Override
        public void onFailure(Ccode ccode) {
            for (GetRequest r : this.requests) {
                r.callback.onFailed(ccode);
            }
        }
    }

    private static ParamGetBatcher instance = null;

    public static synchronized ParamGetBatcher getInstance() {
        if (instance == null) {
            instance = new ParamGetBatcher();
        }
        return instance;
    }

    public void requestParam(String paramName, ParamCallback callback) {
        super.enqueue(new GetRequest(paramName, callback));
    }

    // Reads all queued parameters from the flight controller in a single request.
    @Override
    protected void processBatch(List<Object> batchedRequests) {
        int length = batchedRequests.size();
        String[] infos = new String[length];
        GetRequest[] requests = new GetRequest[length];
        // infos[i] names requests[i], so both arrays keep the queue order; the cast holds as long
        // as items reach the queue only through requestParam.
        for (int i = 0; i < length; i++) {
            requests[i] = (GetRequest) batchedRequests.get(i);
            infos[i] = requests[i].paramName;
        }
        DataFlycGetParams.getInstance().setInfos(infos).start(new GetCallback2(requests));
    }
}
