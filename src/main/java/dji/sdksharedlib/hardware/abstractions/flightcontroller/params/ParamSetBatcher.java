/*
 * Batches parameter writes into one FlycParamHelper.writeParams call. setParam queues a
 * SetParamRequest with a name, a Number value and a callback. processBatch builds matching name
 * and value lists and passes them with a SetCallback2 that answers every request in the batch at
 * once.
 */
package dji.sdksharedlib.hardware.abstractions.flightcontroller.params;

import dji.common.error.DJIError;
import dji.sdksharedlib.extension.params.FlycParamHelper;
import dji.sdksharedlib.hardware.batch.BatchCallback;
import dji.sdksharedlib.hardware.batch.SetParamRequest;
import dji.sdksharedlib.hardware.batch.RequestBatcher;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.hardware.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ParamSetBatcher extends RequestBatcher {

    private class SetCallback2 implements ComponentAbstraction.Callback {
        private SetParamRequest[] requests;

        public SetCallback2(SetParamRequest[] requests) {
            this.requests = requests;
        }

        @Override
        public void onFailure(DJIError error) {
            // Only callbacks that are ResultCallback instances learn of a failure; other callbacks
            // get nothing.
            for (SetParamRequest ar : this.requests) {
                if (ar.callback instanceof ResultCallback) {
                    ((ResultCallback) ar.callback).onFailure(error);
                }
            }
        }

        @Override
        public void onSuccess(Object o) {
            // Success carries no value: each non-null callback gets null, and only when the result
            // object is non-null; a null result answers no one.
            if (o != null) {
                for (SetParamRequest ar : this.requests) {
                    if (ar.callback != null) {
                        ar.callback.onSuccess(null);
                    }
                }
            }
        }
    }

    public void setParam(String paramName, Number val, BatchCallback callback) {
        super.enqueue(new SetParamRequest(paramName, val, callback));
    }

    // Writes all queued parameter values in a single request.
    @Override
    protected void processBatch(List<Object> batchedRequests) {
        SetParamRequest[] requests = batchedRequests.toArray(new SetParamRequest[batchedRequests.size()]);
        ArrayList<String> paramNames = new ArrayList<>();
        ArrayList<Number> vals = new ArrayList<>();
        // Index i of paramNames and vals comes from the same request, so requests A=1 then B=2
        // give [A, B] and [1, 2].
        for (SetParamRequest r : requests) {
            paramNames.add(r.paramName);
            vals.add(r.value);
        }
        FlycParamHelper.getInstance().writeParams(paramNames, vals, new SetCallback2(requests));
    }
}
