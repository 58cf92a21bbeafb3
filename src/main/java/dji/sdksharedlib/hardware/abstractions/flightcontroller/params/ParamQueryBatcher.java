/*
 * Batches parameter queries into one FlycParamHelper.readParams call and answers each caller from
 * the ParamInfo the helper then holds. queryParam queues a GetParamRequest through the inherited
 * enqueue. processBatch collects the names of the queued requests in order and passes them with a
 * QueryCallback holding the same requests.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller.params;

import dji.common.error.DJIError;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdksharedlib.extension.params.FlycParamHelper;
import dji.sdksharedlib.hardware.batch.BatchCallback;
import dji.sdksharedlib.hardware.batch.GetParamRequest;
import dji.sdksharedlib.hardware.batch.RequestBatcher;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.hardware.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ParamQueryBatcher extends RequestBatcher {

    private class QueryCallback implements ComponentAbstraction.Callback {
        private GetParamRequest[] requests;

        public QueryCallback(GetParamRequest[] requests) {
            this.requests = requests;
        }

        @Override
        public void onFailure(DJIError error) {
            // Only callbacks that are ResultCallback instances hear of a failure; any other
            // callback gets no answer for a failed batch.
            for (GetParamRequest ar : this.requests) {
                if (ar.callback instanceof ResultCallback) {
                    ((ResultCallback) ar.callback).onFailure(error);
                }
            }
        }

        // Hands each requested parameter's cached value to its callback.
        @Override
        public void onSuccess(Object o) {
            // A null result answers no one, and a name with no ParamInfo in the helper is skipped
            // on its own, so those callers hear nothing.
            if (o != null) {
                for (GetParamRequest ar : this.requests) {
                    ParamInfo pi = FlycParamHelper.getInstance().getParamInfo(ar.paramName);
                    if (pi != null) {
                        ar.callback.onSuccess(pi.value);
                    }
                }
            }
        }
    }

    private static ParamQueryBatcher instance = null;

    public static synchronized ParamQueryBatcher getInstance() {
        if (instance == null) {
            instance = new ParamQueryBatcher();
        }
        return instance;
    }

    public void queryParam(String paramName, BatchCallback callback) {
        super.enqueue(new GetParamRequest(paramName, callback));
    }

    @Override
    protected void processBatch(List<Object> batchedRequests) {
        // The typed toArray needs every queued item to be a GetParamRequest, as queryParam
        // enqueues; any other type throws ArrayStoreException.
        GetParamRequest[] requests = batchedRequests.toArray(new GetParamRequest[batchedRequests.size()]);
        ArrayList<String> paramNames = new ArrayList<>();
        for (GetParamRequest r : requests) {
            paramNames.add(r.paramName);
        }
        FlycParamHelper.getInstance().readParams(paramNames, new QueryCallback(requests));
    }
}
