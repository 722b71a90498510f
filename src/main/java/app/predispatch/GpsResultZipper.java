package app.predispatch;

import com.velvavan.tec.model.data.base.CombinedResponse;
import com.velvavan.tec.model.data.base.GpsInfoResponse;
import com.velvavan.tec.model.data.base.PreDispatchResponse;

import io.reactivex.functions.BiFunction;

/**
 * Pairs the GPS info answer with the pre-dispatch answer.
 */
public final class GpsResultZipper implements BiFunction<GpsInfoResponse, PreDispatchResponse, CombinedResponse> {
    @Override
    public CombinedResponse apply(GpsInfoResponse gpsInfoResponse, PreDispatchResponse preDispatchResponse) {
        return new CombinedResponse(gpsInfoResponse, preDispatchResponse);
    }
}
