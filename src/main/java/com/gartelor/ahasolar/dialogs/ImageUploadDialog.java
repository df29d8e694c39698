/*
 * Offers up to three attachment sources, camera, gallery and document, as tappable rows. Any
 * source the caller does not enable through the arguments is hidden. When a PickerListener is set,
 * a tap is forwarded to it and the dialog stays open; when none is set, a tap only dismisses the
 * dialog.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.gartelor.ahasolar.listeners.PickerListener;
import com.evotarsolar.app.R;

public class ImageUploadDialog extends DialogFragment {

    /**
     * These defaults are overwritten from the arguments in onCreateView before setupClickListeners
     * reads them.
     */
    private boolean cameraEnabled = true;
    private boolean galleryEnabled = true;
    private boolean documentEnabled = true;

    PickerListener listener;

    private void setupClickListeners(final View view) {

        final LinearLayout galleryLL = view.findViewById(R.id.galleryLL);
        final LinearLayout documentLL = view.findViewById(R.id.documentLL);
        final LinearLayout cameraLL = view.findViewById(R.id.cameraLL);

        // GONE removes the row from the layout. Its click listener is still attached, but the row
        // cannot be tapped.
        if (!cameraEnabled)
            cameraLL.setVisibility(View.GONE);

        if (!galleryEnabled)
            galleryLL.setVisibility(View.GONE);

        if (!documentEnabled)
            documentLL.setVisibility(View.GONE);


        cameraLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is not dismissed here when a listener exists, so closing it is left
                // to the listener's owner.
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


    }

    /**
     * Must be called before the user taps a row, because the listener is held only in this field.
     */
    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.EmailDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_image_upload, container,
                false);

        // Arguments are required: getArguments returns null when none were set, and the next line
        // would then throw. A missing key reads as false, so each source must be passed as true to
        // appear.
        Bundle bundle = getArguments();

        cameraEnabled = bundle.getBoolean("isCamera");
        galleryEnabled = bundle.getBoolean("isGallery");
        documentEnabled = bundle.getBoolean("isDocument");


        setupClickListeners(rootView);

        return rootView;
    }

}
