/*
 * Holds typed references to the views of the ftp_view_fm2 layout: an icon, two LinearLayouts, a
 * RelativeLayout and two text views. Both inflate overloads end in bind, which can also take a
 * view inflated elsewhere. bind looks the children up in a fixed order and returns a holder only
 * when every lookup succeeds, so the public fields are never null. The root LinearLayout is stored
 * twice: once as the container field and once as the value of getRoot.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.work.R;

public final class FtpViewBinding implements ViewBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout lineLayout;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView notifyText;

    @NonNull
    public final RelativeLayout notifyTotal;

    @NonNull
    public final TextView notifyTitle;

    @NonNull
    private final LinearLayout root;

    /**
     * Private, so instances come only from bind; container and rootView receive the same object.
     */
    private FtpViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
                           @NonNull LinearLayout lineLayout, @NonNull LinearLayout container, @NonNull TextView notifyText,
                           @NonNull RelativeLayout notifyTotal, @NonNull TextView notifyTitle) {
        this.root = rootView;
        this.icon = icon;
        this.lineLayout = lineLayout;
        this.container = container;
        this.notifyText = notifyText;
        this.notifyTotal = notifyTotal;
        this.notifyTitle = notifyTitle;
    }

    @NonNull
    public static FtpViewBinding bind(@NonNull View view) {
        // The icon id is read from the androidx.work R class, while all other ids come from the
        // app's R class. The icon lookup only succeeds if the layout uses that same id value.
        int i11 = R.id.icon;
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        if (imageView != null) {
            i11 = com.quavitia.tools.filemanager.two.R.id.line_tv;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(com.quavitia.tools.filemanager.two.R.id.line_tv);
            if (linearLayout != null) {
                // The root cast happens after the first two lookups and before the remaining ones.
                // A root that is not a LinearLayout throws a ClassCastException here rather than
                // reaching the missing-view exception.
                LinearLayout linearLayout2 = (LinearLayout) view;
                i11 = com.quavitia.tools.filemanager.two.R.id.notifyText;
                TextView textView = (TextView) view.findViewById(com.quavitia.tools.filemanager.two.R.id.notifyText);
                if (textView != null) {
                    i11 = com.quavitia.tools.filemanager.two.R.id.notify_total;
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(com.quavitia.tools.filemanager.two.R.id.notify_total);
                    if (relativeLayout != null) {
                        i11 = com.quavitia.tools.filemanager.two.R.id.notifytitle;
                        TextView textView2 = (TextView) view.findViewById(com.quavitia.tools.filemanager.two.R.id.notifytitle);
                        if (textView2 != null) {
                            // linearLayout2 is passed as both rootView and container, so those two
                            // fields reference the same view.
                            return new FtpViewBinding(linearLayout2, imageView, linearLayout, linearLayout2, textView, relativeLayout, textView2);
                        }
                    }
                }
            }
        }
        // i11 holds the id whose lookup failed; if notify_total is missing, the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i11)));
    }

    @NonNull
    public static FtpViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FtpViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                                         boolean attachToParent) {
        // Inflated detached with the parent's layout parameters; attaching via addView needs a
        // non-null viewGroup.
        View inflate = layoutInflater.inflate(com.quavitia.tools.filemanager.two.R.layout.ftp_view_fm2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
