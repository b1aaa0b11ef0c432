/*
 * Renders comments as styled rows, with a progress row for entries whose id is 0, and lets the
 * owner delete a comment after a confirmation dialog. Each row shows the first name in one
 * typeface and the comment text in a lighter, slightly smaller one, joined by two spaces. On
 * delete, the adapter sends comment_id to CommentViewModel, removes the entry from its own list
 * and refreshes. It then tells the optional CommentActionListener, passing selectedPosition, so
 * the caller can react. commentsType 1 turns off row interaction in the binding.
 */
package app.feeds.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemCommentsBinding
import viewmodel.CommentViewModel
import app.helpers.AppHelper
import app.spans.CustomTypefaceSpan
import app.strings.AppLog
import app.strings.AppPreferences
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.CommentsModel
import org.json.JSONObject

class CommentsAdapter(
    comments: ArrayList<CommentsModel>,
    val commentsType: Int,
    val context: Context,
    var selectedPosition: Int = 0
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val emptyViewType = 0
    private val commentViewType = 1

    /**
     * The list the caller passes in; deletes remove entries from it directly.
     */
    private var comments: ArrayList<CommentsModel> = comments

    /**
     * Both fonts are loaded once per adapter rather than once per bind; getFont can return null,
     * and the span then gets a null typeface.
     */
    private var boldTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.roboto_regluar)
    private var regularTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.roboto_light)
    /**
     * The view model comes from NewInstanceFactory, so it belongs to this adapter and not to any
     * Activity or Fragment.
     */
    private var viewModel: CommentViewModel = ViewModelProvider.NewInstanceFactory().create(CommentViewModel::class.java)

    fun getComments(): ArrayList<CommentsModel> {
        return comments
    }

    /**
     * Confirm and delete the row with commentID
     */
    fun confirmDelete(position: Int) {
        val builder = AlertDialog.Builder(context)
        // Setting Dialog Message
        builder.setMessage(
            AppHelper.getLocalizedString(
                context,
                "ASSIST_ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_COMMENT"
            )
        )

        builder.setPositiveButton(
            AppHelper.getLocalizedString(context, "ASSIST_YES")
        ) { dialog, which ->
            dialog.cancel()
            // Covers errors such as a position that is no longer in the list or a JSON failure;
            // these are only printed, and the dialog has already closed.
            try {
                val params = JSONObject()
                params.put("comment_id", comments.get(position).id)

                viewModel.deleteComment(context, params, "")

                // The local entry is removed right after deleteComment is called, without checking
                // that call's outcome.
                comments.removeAt(position)
                notifyDataSetChanged()
                // The listener is lateinit and may never be set, so it is checked first to avoid
                // an UninitializedPropertyAccessException.
                if (::onItemClickListener.isInitialized) {
                    // Reports selectedPosition, the value given at construction or set later, not
                    // the index of the removed comment.
                    onItemClickListener.onCommentAction(selectedPosition)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        builder.setNegativeButton(
            AppHelper.getLocalizedString(
                context,
                "ASSIST_NO"
            )
        ) { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    fun setComments(comments: ArrayList<CommentsModel>) {
        this.comments = comments
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    override fun getItemViewType(position: Int): Int {
        // Entries with id 0 become progress rows, the same rule AccoladesAdapter uses.
        return if (comments.get(position).id == 0) {
            emptyViewType
        } else {
            commentViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CommentViewHolder -> {
                val data = comments[position]
                holder.bind(data)
                val firstNamePart: String = data.user.user_firstname
                val comment: String = data.user_comment

                val commentSpan: SpannableStringBuilder
                // The two spaces fix the offsets below; for example "Ann" and "Hi" give "Ann  Hi",
                // with the first name spanning 0–3 and the comment spanning 5–7.
                commentSpan = SpannableStringBuilder("$firstNamePart  $comment")
                // SPAN_EXCLUSIVE_INCLUSIVE lets text added at a span's end take on that span's
                // style, while text added at its start does not.
                commentSpan.setSpan(
                    CustomTypefaceSpan(
                        "",
                        boldTypeface
                    ),
                    0, firstNamePart.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                commentSpan.setSpan(
                    CustomTypefaceSpan(
                        "",
                        regularTypeface
                    ),
                    firstNamePart.length + 2, commentSpan.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // Shrinks only the comment part to 90% of the row's text size; the name keeps full
                // size.
                commentSpan.setSpan(
                    RelativeSizeSpan(0.9f),
                    firstNamePart.length + 2, commentSpan.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                holder.binding.commentText.text = commentSpan

                holder.binding.deleteButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AppLog.debug("List Size", "---?>" + comments.size)
                        // position is captured when the row is bound, so the dialog works on that
                        // index.
                        confirmDelete(position)
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == commentViewType) {
            val rowViewBinding: ListItemCommentsBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.list_item_comments,
                parent,
                false
            )

            return CommentViewHolder(rowViewBinding)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.progress_list_item, parent, false)
            return CommentsProgressViewHolder(view)
        }

    }

    interface CommentActionListener {
        fun onCommentAction(position: Int)
    }

    lateinit var onItemClickListener: CommentActionListener


    inner class CommentViewHolder(val binding: ListItemCommentsBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        fun bind(commentsModel: CommentsModel) {
            binding.setCommentsModel(commentsModel)
            // Row interaction is off when commentsType is 1 and on for every other value.
            binding.setInteractionEnabled(commentsType != 1)
            // True if the comment belongs to the current user
            binding.setIsOwner(AppPreferences(context).getUserId() == commentsModel.user.id.toString())
            AppLog.info(
                "User ID",
                AppPreferences(context).getUserId() + " - " + commentsModel.user.id
            )
            binding.executePendingBindings()
        }

        override fun onClick(v: View?) {
            // No view id is handled, so clicks reaching this method do nothing.
            when (v?.id) {

            }
        }
    }

    inner class CommentsProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar1)
        }
    }

}
