/*
 * Offers up to four attachment sources, camera, gallery, document and video, as rows in a dialog.
 * Each row's visibility comes from a boolean argument. When an AttachmentPickerListener is set, a
 * tap calls the matching listener method and the dialog stays open. When no listener is set, any
 * tap simply dismisses the dialog.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.gartelor.ahasolar.listeners.AttachmentPickerListener;
import com.evotarsolar.app.R;

public class MediaUploadDialog extends DialogFragment {

    /**
     * Start as true, but onCreateView always replaces all four from the arguments before the rows
     * are configured.
     */
    private boolean cameraEnabled = true;
    private boolean galleryEnabled = true;
    private boolean documentEnabled = true;
    private boolean videoEnabled = true;

    AttachmentPickerListener listener;

    private void setupClickListeners(final View view) {

        final LinearLayout galleryLL = view.findViewById(R.id.galleryLL);
        final LinearLayout documentLL = view.findViewById(R.id.documentLL);
        final LinearLayout cameraLL = view.findViewById(R.id.cameraLL);
        final LinearLayout videoLL = view.findViewById(R.id.videoLL);

        // A hidden row keeps its click listener but cannot be tapped, so only visible sources can
        // reach the listener.
        if (!cameraEnabled)
            cameraLL.setVisibility(View.GONE);

        if (!galleryEnabled)
            galleryLL.setVisibility(View.GONE);

        if (!documentEnabled)
            documentLL.setVisibility(View.GONE);

        if (!videoEnabled)
            videoLL.setVisibility(View.GONE);


        cameraLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a listener present the dialog stays open after the tap; whoever handles the
                // callback decides when to dismiss it.
                if (listener != null)
                    listener.onCameraClick();
                else
                    dismiss();

            }
        });

        galleryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onGalleryClick();
                else
                    dismiss();
            }
        });

        documentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onDocumentClick();
                else
                    dismiss();

            }
        });

        // The video row follows the same rule as the others: it forwards to onVideoClick when a
        // listener exists and otherwise only dismisses.
        videoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onVideoClick();
                else
                    dismiss();

            }
        });


    }

    /**
     * Call this before showing the dialog; a row tapped while the listener is null only closes the
     * dialog.
     */
    public void setListener(AttachmentPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.EmailDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_comment_media_upload, container,
                false);

        // getArguments returns null when no arguments were set, and reading from it would then
        // throw. Each of "isCamera", "isGallery", "isDocument" and "isVideo" defaults to false
        // when absent, which hides that row.
        Bundle bundle = getArguments();

        cameraEnabled = bundle.getBoolean("isCamera");
        galleryEnabled = bundle.getBoolean("isGallery");
        documentEnabled = bundle.getBoolean("isDocument");
        videoEnabled = bundle.getBoolean("isVideo");


        setupClickListeners(rootView);

        return rootView;
    }

}
