/*
 * Shows a single "see all feed" row whose tap reports the adapter's feedType to an
 * OnViewAllClickListener, so one listener can tell several such footers apart.
 */
package app.feeds.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.BaseSeeAllFeedBinding
import app.helpers.AppHelper
import com.symera.bectalk.R

class ViewAllAdapter(private val listener: OnViewAllClickListener, val feedType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Taken from the parent when the row is created and before the holder is built, which lets the
     * holder's init read it for the localized label.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val rowViewBinding = DataBindingUtil.inflate<BaseSeeAllFeedBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_item_view_all,
            parent,
            false
        )
        return ViewAllViewHolder(rowViewBinding, listener)
    }

    override fun getItemCount(): Int {
        // The adapter always holds exactly one row.
        return 1
    }

    /**
     * Nothing to bind; the label is set once in the holder's init.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    inner class ViewAllViewHolder(
        private val binding: BaseSeeAllFeedBinding,
        private val listener: OnViewAllClickListener
    ) :
        RecyclerView.ViewHolder(
            binding.root
        ), View.OnClickListener {
        init {
            binding.tvSeeAllFeed.setOnClickListener(this)
            binding.tvSeeAllFeed.setText(
                AppHelper.getLocalizedString(
                    context,
                    "ASSIST_SEE_ALL_FEED"
                )
            );
        }

        override fun onClick(view: View) {
            listener.onViewAllClicked(
                adapterPosition,
                feedType
            )
        }
    }

    interface OnViewAllClickListener {
        fun onViewAllClicked(position: Int,type:Int)
    }


}
