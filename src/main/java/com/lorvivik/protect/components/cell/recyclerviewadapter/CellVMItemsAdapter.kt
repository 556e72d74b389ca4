/*
 * Shows a fixed list of cell view models in a RecyclerView, with one layout per kind of cell.
 * getItemViewType turns each model's cellType into a number. onCreateViewHolder maps that number
 * back through ComponentType.get to the layout it inflates, and the holder hands the model to that
 * layout's binding.
 */
package com.lorvivik.protect.components.cell.recyclerviewadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.protect.components.BR
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

class CellVMItemsAdapter(private val items: List<AbstractCellViewModel>) :
        RecyclerView.Adapter<CellVMItemsAdapter.CellVMViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Must be a number that ComponentType.get accepts, because onCreateViewHolder inflates
        // from it.
        return items[position].cellType.type
    }

    override fun onBindViewHolder(holder: CellVMViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellVMViewHolder {
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                ComponentType.get(viewType).layout,
                parent,
                false)
        return CellVMViewHolder(dataBinding)
    }

    inner class CellVMViewHolder(private val dataBinding: ViewDataBinding) :
            RecyclerView.ViewHolder(dataBinding.root) {

        fun bind(viewModel: AbstractCellViewModel) {
            // Each cell layout needs a variable named viewModel. executePendingBindings applies it
            // at once, so a recycled row does not show the previous item's data.
            dataBinding.setVariable(BR.viewModel, viewModel)
            dataBinding.executePendingBindings()
        }
    }
}
