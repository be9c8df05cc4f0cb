/*
 * Holds typed references to twenty-one views found by id under a LinearLayout root. inflate builds
 * the tree and passes it to bind. bind looks up each view with the find helper and builds the
 * binding only when every lookup succeeds. Once construction returns, every field is final and
 * non-null.
 */
package com.rentedex.lib_richcontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.rentedex.lib_richcontent.R;
import com.rentedex.lib_richcontent.RichContentEditView;

/** Views of layout_rich_content_editor.xml: title, rich body, the tool bars and the emoji container. */
public final class LayoutRichContentEditorBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout llReply;
  @NonNull
  public final ImageView ivReplyClose;
  @NonNull
  public final EditText title;
  @NonNull
  public final RichContentEditView content;
  @NonNull
  public final LinearLayout pannel;
  @NonNull
  public final ImageView textStyle;
  @NonNull
  public final ImageView at;
  @NonNull
  public final ImageView image;
  @NonNull
  public final ImageView icEmoji;
  @NonNull
  public final ImageView delete;
  @NonNull
  public final ImageView close;
  @NonNull
  public final TextView send;
  @NonNull
  public final LinearLayout extPannel;
  @NonNull
  public final ImageView bold;
  @NonNull
  public final ImageView italic;
  @NonNull
  public final ImageView underLine;
  @NonNull
  public final ImageView deleteLine;
  @NonNull
  public final ImageView bulletList;
  @NonNull
  public final ImageView orderedList;
  @NonNull
  public final ImageView ivTrue;
  @NonNull
  public final FrameLayout emojiPanel;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private LayoutRichContentEditorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llReply, @NonNull ImageView ivReplyClose, @NonNull EditText title, @NonNull RichContentEditView content, @NonNull LinearLayout pannel, @NonNull ImageView textStyle, @NonNull ImageView at, @NonNull ImageView image, @NonNull ImageView icEmoji, @NonNull ImageView delete, @NonNull ImageView close, @NonNull TextView send, @NonNull LinearLayout extPannel, @NonNull ImageView bold, @NonNull ImageView italic, @NonNull ImageView underLine, @NonNull ImageView deleteLine, @NonNull ImageView bulletList, @NonNull ImageView orderedList, @NonNull ImageView ivTrue, @NonNull FrameLayout emojiPanel) {
    this.rootView = rootView;
    this.llReply = llReply;
    this.ivReplyClose = ivReplyClose;
    this.title = title;
    this.content = content;
    this.pannel = pannel;
    this.textStyle = textStyle;
    this.at = at;
    this.image = image;
    this.icEmoji = icEmoji;
    this.delete = delete;
    this.close = close;
    this.send = send;
    this.extPannel = extPannel;
    this.bold = bold;
    this.italic = italic;
    this.underLine = underLine;
    this.deleteLine = deleteLine;
    this.bulletList = bulletList;
    this.orderedList = orderedList;
    this.ivTrue = ivTrue;
    this.emojiPanel = emojiPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRichContentEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root element's layout_ attributes, so the caller must
    // give layout params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRichContentEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets it build the root's layout params.
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_rich_content_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view the layout lacks. */
  @NonNull
  public static LayoutRichContentEditorBinding bind(@NonNull View rootView) {
    // Lookups run in field order from ll_reply to emoji_panel. When several ids are absent, the
    // one reported is the earliest here; for example, title is named rather than send.
    LinearLayout llReply = find(rootView, R.id.ll_reply);
    ImageView ivReplyClose = find(rootView, R.id.iv_reply_close);
    EditText title = find(rootView, R.id.title);
    RichContentEditView content = find(rootView, R.id.content);
    LinearLayout pannel = find(rootView, R.id.pannel);
    ImageView textStyle = find(rootView, R.id.text_style);
    ImageView at = find(rootView, R.id.at);
    ImageView image = find(rootView, R.id.image);
    ImageView icEmoji = find(rootView, R.id.ic_emoji);
    ImageView delete = find(rootView, R.id.delete);
    ImageView close = find(rootView, R.id.close);
    TextView send = find(rootView, R.id.send);
    LinearLayout extPannel = find(rootView, R.id.ext_pannel);
    ImageView bold = find(rootView, R.id.bold);
    ImageView italic = find(rootView, R.id.italic);
    ImageView underLine = find(rootView, R.id.under_line);
    ImageView deleteLine = find(rootView, R.id.delete_line);
    ImageView bulletList = find(rootView, R.id.bullet_list);
    ImageView orderedList = find(rootView, R.id.ordered_list);
    ImageView ivTrue = find(rootView, R.id.iv_true);
    FrameLayout emojiPanel = find(rootView, R.id.emoji_panel);
    // This cast throws ClassCastException if the view passed to bind is not a LinearLayout.
    return new LayoutRichContentEditorBinding((LinearLayout) rootView, llReply, ivReplyClose, title, content, pannel, textStyle, at, image, icEmoji, delete, close, send, extPannel, bold, italic, underLine, deleteLine, bulletList, orderedList, ivTrue, emojiPanel);
  }

  private static <T extends View> T find(View root, int id) {
    // findViewById checks the root and then its descendants, returning the first match. T is
    // inferred from the assignment in bind, so a view of another class under the id fails there
    // with ClassCastException.
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
