/*
 * Supplies ViewPager pages from a list of ContentPageItem. instantiateItem inflates a page layout,
 * loads the item's drawable through Glide, applies the optional test identifier and binds the
 * title cell. The inflated view is itself the key object, so isViewFromObject compares by view and
 * destroyItem removes that same view. Because getItemPosition always answers POSITION_NONE, each
 * call to invalidateItems makes the pager destroy and rebuild every page.
 */
package com.lorvivik.protect.templates.v2.contentpager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell
import com.lorvivik.protect.templates.R

class ContentPagerAdapter(val context: Context) : PagerAdapter() {

    private var items: List<ContentPageItem> = listOf()

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    /**
     * A null list is ignored and keeps the current pages, while an empty list clears the pager.
     */
    fun invalidateItems(items: List<ContentPageItem>?) {
        items?.let { newItems ->
            this.items = newItems
            notifyDataSetChanged()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added to the container by hand further down.
        val view = LayoutInflater.from(context).inflate(R.layout.illustration_content_page, container, false) as ViewGroup
        val illustrationView = view.requireViewById<ImageView>(R.id.illustration)
        val titleContent = view.requireViewById<TitleContentCell>(R.id.titleContent)
        // The pager only requests positions below getCount, so this index stays in range for the
        // current list.
        val item = items[position]
        // Disk caching is turned off, so each newly built page decodes its resource again rather
        // than using a disk-cached copy.
        val options = RequestOptions().fitCenter().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(context).load(item.illustrationRsc).apply(options).into(illustrationView)
        item.illustrationIdentifier?.identifyView(illustrationView)
        titleContent.setViewModel(item.titleContentCellViewModel)
        container.addView(view)
        return view
    }
}
