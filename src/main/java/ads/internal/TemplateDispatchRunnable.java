/*
 * Routes a dd0 template ad to the listener registered in the owner's config under the ad's own z()
 * key, logging any RemoteException.
 */
package ads.internal;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.dd0;
import com.google.android.gms.internal.ads.rd;

final class TemplateDispatchRunnable implements Runnable {

    private final AdResponseHandler owner;
    private final dd0 ad;

    TemplateDispatchRunnable(AdResponseHandler owner, dd0 ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        try {
            String templateId = ad.z();
            // A listener must exist for this key; if none does, get returns null before p5 can be
            // reached.
            owner.config.customTemplateListeners.get(templateId).p5(ad);
        } catch (RemoteException e) {
            rd.g("#007 Could not call remote method.", e);
        }
    }
}
