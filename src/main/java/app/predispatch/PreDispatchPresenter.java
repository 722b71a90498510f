/*
 * Sends pre-dispatch requests and passes their results to a DispatchView. requestPreDispatch
 * writes the stored user id and the "pre-dispatch" type into the shared "common" params entry,
 * then builds the pre-dispatch call. When NetworkUtil reports no connection, that call is zipped
 * with a GPS info call and run on the io scheduler, with results observed on the Android main
 * thread; otherwise it goes through the base request helper. handleResponse and handleError pick
 * the view callback by response type and ignore results once the view is null.
 */
package app.predispatch;

import com.velvavan.tec.model.data.base.ActivateResponse;
import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.PreDispatchResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import base.BasePresenter;
import app.common.NetworkUtil;
import app.common.SpUtils;

public final class PreDispatchPresenter extends BasePresenter<DispatchView> {
   public boolean activated = true;
   /**
    * Set just before each request is built; while it is true, requestPreDispatch returns without
    * sending anything.
    */
   public boolean dispatching = false;

   @Override
   public final void handleError(BaseResponse t) {
      // Failures that arrive after the view is gone are dropped, as results are.
      if(this.view == null) {
         return;
      }
      // An activation failure still sets activated to true, the same as a success.
      if(t instanceof ActivateResponse) {
         this.activated = true;
         this.view.onActivateFailed(t.getMsg());
      } else if(t instanceof PreDispatchResponse) {
         DispatchView dispatchView = this.view;
         t.getMsg();
         dispatchView.onPreDispatchFailed();
      }

   }

   @Override
   public final void handleResponse(BaseResponse t) {
      if(this.view != null) {
         if(t instanceof ActivateResponse) {
            this.activated = true;
            // The cast assumes an ActivateResponse carries ActivateInfo data; any other payload
            // throws ClassCastException.
            ActivateResponse.ActivateInfo act = (ActivateResponse.ActivateInfo)t.getData();
            this.view.onActivateSuccess(act);
         } else if(t instanceof PreDispatchResponse) {
            PreDispatchResponse.PreDispatchInfo dispatchInfo = (PreDispatchResponse.PreDispatchInfo)t.getData();
            this.view.onPreDispatchSuccess(dispatchInfo);
         }

      }
   }

   public final void requestPreDispatch() {
      Observable preDispatch;
      if(!NetworkUtil.isConnected()) {
         // The offline branch tests the flag with an early return; the connected branch below
         // folds the same test into its else-if.
         if(this.dispatching) {
            return;
         }

         this.dispatching = true;
         long userId = SpUtils.getLong("user_id");
         // The shared "common" entry is updated in place with the user id and type, so this must
         // run before addParams reads params.
         Common common = (Common)this.params.get("common");
         common.setUser_id(userId);
         common.setType("pre-dispatch");
         this.params.put("common", common);
         preDispatch = this.api.preDispatch(this.view.addParams(this.params));
         // The GPS call is sent with an empty parameter map.
         HashMap<String, Object> param = new HashMap<>();
         // Request GPS info together with the pre-dispatch call and combine both results
         Observable.zip(this.api.getGpsInfo(param), preDispatch, new GpsResultZipper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreDispatchObserver(this), new PreDispatchErrorObserver(this));
      } else if(!this.dispatching) {
         this.dispatching = true;
         long userId = SpUtils.getLong("user_id");
         Common common = (Common)this.params.get("common");
         common.setUser_id(userId);
         common.setType("pre-dispatch");
         this.params.put("common", common);
         preDispatch = this.api.preDispatch(this.view.addParams(this.params));
         this.request(preDispatch, Boolean.TRUE, Boolean.TRUE);
      }

   }

   @Override
   public final void reset() {
      // Only activated is restored; dispatching keeps its value.
      this.activated = true;
   }
}
