/*
 * Binds FragmentComments' eight view fields from a root view, and routes clicks on the attachment,
 * send and delete icons to the fragment's single onClick method, which dispatches on the view id.
 * The three clickable views are also kept here so unbind() can remove their listeners. unbind()
 * clears every field and listener and may run only once.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evotarsolar.app.R;

public class FragmentComments_ViewBinding implements Unbinder {
  private FragmentComments target;

  private View viewIvAttachment;

  private View viewTvSendmessage;

  private View viewImgDelete;

  public FragmentComments_ViewBinding(final FragmentComments target, View source) {
    this.target = target;

    View view;
    target.recyclerComments = Utils.findRequiredViewAsType(source, R.id.recyclerComments, "field 'recyclerComments'", RecyclerView.class);
    // findRequiredView fails with a message naming the field and method when the id is missing
    // from the layout. Casting is a separate step because the same view also receives a listener.
    view = Utils.findRequiredView(source, R.id.iv_attachment, "field 'ivAttachment' and method 'onClick'");
    target.ivAttachment = Utils.castView(view, R.id.iv_attachment, "field 'ivAttachment'", ImageView.class);
    viewIvAttachment = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap on send does not start
    // two SendMessageTasks from one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etMessageInput = Utils.findRequiredViewAsType(source, R.id.et_message_input, "field 'etMessageInput'", EditText.class);
    // The send control is bound as an ImageView, and the fragment's field must keep that type for
    // the cast to succeed.
    view = Utils.findRequiredView(source, R.id.tv_sendmessage, "field 'tvSendmessage' and method 'onClick'");
    target.tvSendmessage = Utils.castView(view, R.id.tv_sendmessage, "field 'tvSendmessage'", ImageView.class);
    viewTvSendmessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlInputBox = Utils.findRequiredViewAsType(source, R.id.rl_input_box, "field 'rlInputBox'", RelativeLayout.class);
    target.imgPreviewSelectedFile = Utils.findRequiredViewAsType(source, R.id.imgPreviewSelectedFile, "field 'imgPreviewSelectedFile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgDelete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = Utils.castView(view, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    viewImgDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.frameImagePreview = Utils.findRequiredViewAsType(source, R.id.frameImagePreview, "field 'frameImagePreview'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentComments target = this.target;
    // Calling unbind() a second time throws instead of dereferencing views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerComments = null;
    target.ivAttachment = null;
    target.etMessageInput = null;
    target.tvSendmessage = null;
    target.rlInputBox = null;
    target.imgPreviewSelectedFile = null;
    target.imgDelete = null;
    target.frameImagePreview = null;

    // Listeners are removed only after the fields are nulled, through the views saved during
    // binding, because the fragment no longer holds references to them.
    viewIvAttachment.setOnClickListener(null);
    viewIvAttachment = null;
    viewTvSendmessage.setOnClickListener(null);
    viewTvSendmessage = null;
    viewImgDelete.setOnClickListener(null);
    viewImgDelete = null;
  }
}
