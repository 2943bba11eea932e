/*
 * Hands a template response to the custom-template listener registered under templateId in the
 * owner's config, logging a RemoteException rather than propagating it.
 */
package ads.internal;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.cb0;
import com.google.android.gms.internal.ads.r9;
import com.google.android.gms.internal.ads.rd;

final class CustomTemplateDispatchRunnable implements Runnable {

    private final AdResponseHandler owner;
    private final String templateId;
    private final r9 templateAd;

    CustomTemplateDispatchRunnable(AdResponseHandler owner, String templateId, r9 templateAd) {
        this.owner = owner;
        this.templateId = templateId;
        this.templateAd = templateAd;
    }

    @Override
    public void run() {
        try {
            // Precondition: a listener is registered for templateId and templateAd.C holds a cb0,
            // since only RemoteException is caught here and anything else leaves run().
            owner.config.customTemplateListeners.get(templateId).p5((cb0) templateAd.C);

        } catch (RemoteException e) {
            rd.g("#007 Could not call remote method.", e);
        }
    }
}
