/*
 * getItemViewType turns each model's component type into its int, and onCreateViewHolder turns
 * that int back into a ComponentType to pick the layout. onBindViewHolder then hands the model at
 * that position to the binding. The list is kept as given, so changes to it need the usual notify
 * calls before they show.
 */
package com.lorvivik.protect.components.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.protect.components.AbstractComponentViewModel
import com.lorvivik.protect.components.BR
import com.lorvivik.protect.components.helper.ComponentType

/**
 * Adapter of cells and cards alike: each view model's component type gives the layout to inflate,
 * and the model is bound to its viewModel variable.
 */
class ComponentVMItemAdapter(private val items: List<AbstractComponentViewModel>) :
        RecyclerView.Adapter<ComponentVMItemAdapter.ComponentVMViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // ComponentType.get must map this int back to the same type for the right layout to be
        // inflated.
        return items[position].componentType.type
    }

    override fun onBindViewHolder(holder: ComponentVMViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentVMViewHolder {
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                ComponentType.get(viewType).layout,
                parent,
                false)
        return ComponentVMViewHolder(dataBinding)
    }

    inner class ComponentVMViewHolder(private val dataBinding: ViewDataBinding) :
            RecyclerView.ViewHolder(dataBinding.root) {

        fun bind(viewModel: AbstractComponentViewModel) {
            // Each layout must declare a variable named viewModel; otherwise setVariable returns
            // false and binds nothing.
            dataBinding.setVariable(BR.viewModel, viewModel)
            // Binds now rather than on the next frame, so a recycled view never shows the previous
            // item's data.
            dataBinding.executePendingBindings()
        }
    }
}
