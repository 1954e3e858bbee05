/*
 * Binds the views of the fragment_ftp_fm2 layout to typed final fields, so callers reach them
 * without their own findViewById calls. Both inflate methods inflate that layout and pass its root
 * to bind. bind looks up every required child under that root in a fixed order, then either builds
 * the binding or throws for the first child it cannot find. An instance holds only these
 * references, and none of them change after construction.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

/**
 * The constructor is private and only bind calls it, so every instance has passed the full set of
 * lookups.
 */
public final class FtpFragmentBinding implements ViewBinding {

    /**
     * This is the view given to bind, cast to LinearLayout, so the layout's top element must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnTurnFtp;

    @NonNull
    public final TextView describeConnectAction;

    @NonNull
    public final TextView ftpAddress;

    @NonNull
    public final ImageView ftpStatusIcon;

    @NonNull
    public final TextView ftpStatus;

    @NonNull
    public final TextView hintOpenWifi;

    @NonNull
    public final TextView noWifiStatus;

    @NonNull
    public final ImageView shareAddressIcon;

    @NonNull
    public final TextView setUpFtp;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters follow bind's lookup order, not the field order, so a new view must go in at the
     * same place here and in the constructor call at the end of bind.
     */
    private FtpFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button btnTurnFtp,
            @NonNull TextView hintOpenWifi, @NonNull ImageView ftpStatusIcon, @NonNull ImageView shareAddressIcon,
            @NonNull Toolbar toolbar, @NonNull TextView describeConnectAction, @NonNull TextView ftpAddress,
            @NonNull TextView noWifiStatus, @NonNull TextView setUpFtp, @NonNull TextView ftpStatus) {
        this.rootView = rootView;
        this.btnTurnFtp = btnTurnFtp;
        this.hintOpenWifi = hintOpenWifi;
        this.ftpStatusIcon = ftpStatusIcon;
        this.shareAddressIcon = shareAddressIcon;
        this.toolbar = toolbar;
        this.describeConnectAction = describeConnectAction;
        this.ftpAddress = ftpAddress;
        this.noWifiStatus = noWifiStatus;
        this.setUpFtp = setUpFtp;
        this.ftpStatus = ftpStatus;
    }

    @NonNull
    public static FtpFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error below.
        int id;
        // Lookups run in alphabetical order of id name, so when several views are absent the error
        // names the first of them in that order.
        missingId: {
            id = R.id.btn_turn_ftp_fm2;
            Button btnTurnFtp = rootView.findViewById(R.id.btn_turn_ftp_fm2);
            if (btnTurnFtp == null) {
                break missingId;
            }

            id = R.id.hint_open_wifi_fm2;
            TextView hintOpenWifi = rootView.findViewById(R.id.hint_open_wifi_fm2);
            if (hintOpenWifi == null) {
                break missingId;
            }

            id = R.id.iv_ftp_status_fm2;
            ImageView ftpStatusIcon = rootView.findViewById(R.id.iv_ftp_status_fm2);
            if (ftpStatusIcon == null) {
                break missingId;
            }

            id = R.id.iv_share_address_fm2;
            ImageView shareAddressIcon = rootView.findViewById(R.id.iv_share_address_fm2);
            if (shareAddressIcon == null) {
                break missingId;
            }

            id = R.id.toolbar_fm;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar_fm);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_describe_connect_action_fm2;
            TextView describeConnectAction = rootView.findViewById(R.id.tv_describe_connect_action_fm2);
            if (describeConnectAction == null) {
                break missingId;
            }

            id = R.id.tv_ftp_address_fm2;
            TextView ftpAddress = rootView.findViewById(R.id.tv_ftp_address_fm2);
            if (ftpAddress == null) {
                break missingId;
            }

            id = R.id.tv_no_wifi_status_fm2;
            TextView noWifiStatus = rootView.findViewById(R.id.tv_no_wifi_status_fm2);
            if (noWifiStatus == null) {
                break missingId;
            }

            id = R.id.tv_set_up_ftp_fm2;
            TextView setUpFtp = rootView.findViewById(R.id.tv_set_up_ftp_fm2);
            if (setUpFtp == null) {
                break missingId;
            }

            id = R.id.tv_status_ftp_fm2;
            TextView ftpStatus = rootView.findViewById(R.id.tv_status_ftp_fm2);
            if (ftpStatus == null) {
                break missingId;
            }

            // The root is cast only after every lookup has passed, so a root of another type fails
            // here with ClassCastException instead of a missing-view error.
            return new FtpFragmentBinding((LinearLayout) rootView, btnTurnFtp, hintOpenWifi,
                    ftpStatusIcon, shareAddressIcon, toolbar, describeConnectAction, ftpAddress,
                    noWifiStatus, setUpFtp, ftpStatus);
        }
        // Only a break reaches this; getResourceName turns the numeric id into its resource name
        // for the message. The label and this local may share a name because Java keeps labels in
        // their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FtpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FtpFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching even when attaching is asked for, because with attach true
        // the inflater returns the parent instead of the layout's root, which bind needs; the
        // parent still supplies layout params. A true attachToParent needs a non-null parent,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_ftp_fm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
