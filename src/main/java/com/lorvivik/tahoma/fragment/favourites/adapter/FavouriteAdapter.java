/*
 * Shows favourite shortcuts in a RecyclerView, followed by one extra add-button cell at the end.
 * Each shortcut cell is filled according to its type: devices and sensors from DeviceManager,
 * scenarios from ActionGroupManager, and actions from the name of their first command. Drag moves
 * from SimpleTouchItemCallback reach onItemMove, which reorders the list and saves it through
 * TFavouriteManager. Taps on cells and on the add button are passed to an optional
 * OnFavoritesAdapterClickListener.
 */
package com.lorvivik.tahoma.fragment.favourites.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.manager.TFavouriteManager;
import com.lorvivik.tahoma.models.TShortcut;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteElementsHolder>
        implements ItemTouchHelperAdapter {

    private Context m_ctx;

    /**
     * Shortcuts in display order. setData stores the given list itself, so reordering also changes
     * the caller's list. It must not be null, since getItemCount reads its size.
     */
    private List<TShortcut>         list_elements;

    private OnFavoritesAdapterClickListener m_listener;

    public FavouriteAdapter( Context ctx  ) {
        m_ctx       = ctx;
        list_elements = new ArrayList<>();
        m_listener = null;
    }

    public void setData ( List<TShortcut> data ) {
        list_elements = data;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // One extra cell holds the add button. Example: 4 shortcuts give 5 cells, with position 4
        // being the add button.
        return list_elements.size() + 1;
    }

    /**
     * True only for the add-button cell, which is always the last position.
     */
    public boolean isFooter( int position ) {
        return ( position == getItemCount() - 1 );
    }

    /**
     * Holder for one element of the list.
     *
     */
    public class FavouriteElementsHolder extends RecyclerView.ViewHolder {

        private LinearLayout        m_ll_btn_add_favorite;
        private LinearLayout        m_ll_favorite_item;
        private TextView            m_tv_element_name;
        private ImageView           m_img_grid_default;
        private ImageView           m_img_grid_deleteicon;
        private ImageView           m_img_grid_special;
        private CircularProgressBar m_progress_device_thumb;
        private ImageView           m_img_grid_alpha;


        public FavouriteElementsHolder( View view ) {
            super( view );

            m_ll_btn_add_favorite = view.findViewById( R.id.ll_btn_add_favorite );
            m_ll_favorite_item    = view.findViewById( R.id.ll_favorite_item );
            m_tv_element_name     = view.findViewById( R.id.txt_grid_default );
            m_img_grid_default    = view.findViewById( R.id.img_grid_default );
            m_img_grid_deleteicon = view.findViewById( R.id.img_grid_deleteicon);
            m_img_grid_special    = view.findViewById( R.id.img_grid_default_special );
            m_progress_device_thumb = view.findViewById( R.id.progress_device_thumb );
            m_img_grid_alpha = view.findViewById( R.id.img_grid_aplha );
        }

        /**
         * SimpleTouchItemCallback uses this to keep the add button from being dragged.
         */
        public boolean isInAddMode() {
            return m_ll_btn_add_favorite.getVisibility() == View.VISIBLE;
        }

        public View getAddView() {
            return m_ll_btn_add_favorite;
        }

        public View getFavoriteView() {
            return m_ll_favorite_item;
        }

        /**
         * Exactly one of the two layouts is shown, because a recycled holder may have shown the
         * other one.
         */
        public void setButtonAdd( boolean isAddButton ) {
            if ( isAddButton ) {
                m_ll_btn_add_favorite.setVisibility(View.VISIBLE);
                m_ll_favorite_item.setVisibility(View.GONE);
            } else {
                m_ll_btn_add_favorite.setVisibility(View.GONE);
                m_ll_favorite_item.setVisibility(View.VISIBLE);
            }
        }

        public void setName ( String defaultName ) {
            m_tv_element_name.setText( defaultName );
        }

        public void setImage( Bitmap bitmapImage ) {
            m_img_grid_default.setImageBitmap( bitmapImage );
        }

        public ImageView getImageSpecial() {
            return m_img_grid_special;
        }

        public void setImage ( int resource ) {
            m_img_grid_default.setImageResource( resource );
        }

        public ImageView getDeleteIcon() {
            return m_img_grid_deleteicon;
        }

        public CircularProgressBar getProgress() {
            return m_progress_device_thumb;
        }

        /**
         * The progress bar and its overlay image are shown and hidden together.
         */
        public void setProgressVisibility( boolean showProgress ) {
            m_progress_device_thumb.setVisibility(showProgress ? View.VISIBLE : View.GONE );
            m_img_grid_alpha.setVisibility( showProgress ?  View.VISIBLE : View.GONE );
        }

        public void setProgressOverlayImage ( int resource ) {
            m_img_grid_alpha.setImageResource( resource  );
        }
    }

    @Override
    public FavouriteElementsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.favorite_recycler_view_item, parent, false);
        return new FavouriteElementsHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavouriteElementsHolder viewHolder, int position) {
        // The last position is the add button, the same test that isFooter uses.
        if ( position == getItemCount() - 1 ) {
            viewHolder.setButtonAdd( true );
            viewHolder.getAddView().setOnClickListener(m_btn_add_click_listener);

            DeviceHelper.handleHueExceptions( null,
                    viewHolder.getImageSpecial() );

            viewHolder.getDeleteIcon().setVisibility(View.GONE);

        } else {

            viewHolder.setButtonAdd( false );

            final TShortcut current_element = list_elements.get( position );

            // Clears any listener that a recycled holder kept on the delete icon.
            viewHolder.getDeleteIcon().setOnClickListener( null );

            viewHolder.getFavoriteView().setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    notifyBtnItemClicked( current_element );
                }
            });

            viewHolder.getDeleteIcon().setVisibility(View.GONE);

            if ( current_element.getType() == TShortcut.Companion.getTYPE_DEVICE()  ||
                    current_element.getType() == TShortcut.Companion.getTYPE_SENSOR() ) {

                // For device and sensor shortcuts, the oid is used as a device URL.
                Device dev = DeviceManager.getInstance().getDeviceByUrl(current_element.getOid());

                // An unknown device shows a blank name and the unknown icon, and the method
                // returns before the drawing below.
                if (dev == null) {
                    viewHolder.setName("");
                    viewHolder.setImage(R.drawable.device_unknown);
                    viewHolder.getDeleteIcon().setVisibility(View.GONE);
                    DeviceHelper.handleHueExceptions(dev,
                            viewHolder.getImageSpecial());
                    viewHolder.setProgressVisibility(false);
                    return;
                }

                viewHolder.setName(dev.getLabel());

                // The bitmap is requested without an action, and a null result falls back to the
                // unknown icon.
                Bitmap bitmap = ((TDevice) dev).createBitmapForAction( null,
                        SteerType.SteerTypeExecution.setImageDimensions( viewHolder.m_img_grid_default ) );

                if (bitmap != null)
                {
                    viewHolder.setImage( bitmap );
                }
                else
                {
                    viewHolder.setImage(R.drawable.device_unknown);
                }

                viewHolder.getProgress().setVisibility(View.GONE);
                DeviceHelper.setDeviceStateFailure(dev, viewHolder.getDeleteIcon());

                // The overlay and progress ring are shown only while the device is executing.
                viewHolder.setProgressOverlayImage( R.drawable.cache_selection );
                if ( dev.isExecuting() ) {
                    viewHolder.setProgressVisibility( true );
                } else {
                    viewHolder.setProgressVisibility( false );
                }

                DeviceHelper.handleHueExceptions( dev,
                        viewHolder.getImageSpecial() );


            }
            else if ( current_element.getType() == TShortcut.Companion.getTYPE_SCENARIO() )
            {
                // Scenario shortcuts look up their oid as an action group id. A missing group gets
                // a blank name but still gets the scenario icon.
                ActionGroup ac = ActionGroupManager.getInstance().getActionGroupById( current_element.getOid() );
                viewHolder.getProgress().setVisibility(View.GONE);
                viewHolder.getDeleteIcon().setVisibility(View.GONE);
                if (ac == null)
                {
                    viewHolder.setName("");
                    viewHolder.setProgressVisibility(false);
                }
                else
                {
                    viewHolder.setName(ac.getActionGroupName());
                    if (ac.isExecuting())
                    {
                        viewHolder.setProgressVisibility(true);
                    } else
                    {
                        viewHolder.setProgressVisibility(false);
                    }

                }
                viewHolder.setImage(R.drawable.button_scenerio_big);
                viewHolder.setProgressOverlayImage(R.drawable.cache_selection_sensor);
                DeviceHelper.handleHueExceptions(null,
                        viewHolder.getImageSpecial());
            }
            else if ( current_element.getType() == TShortcut.Companion.getTYPE_ACTION() )
            {
                // Action shortcuts are named from their first command: "alarmPartial1" and
                // "alarmPartial2" pick the partial labels, and any other name picks the total
                // label. The action needs at least one command, or get(0) throws.
                Action action = current_element.getAction();
                final TDevice device = (TDevice) DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
                int dev_name_id;
                if ( action.getCommands().get(0).getCommandName().equals( "alarmPartial1") ){
                    dev_name_id = R.string.tahoma_view_securekit_securekit_js_modeeditor_tab_partial1;
                } else if ( action.getCommands().get(0).getCommandName().equals( "alarmPartial2") ){
                    dev_name_id = R.string.tahoma_view_securekit_securekit_js_modeeditor_tab_partial2;
                }
                else {
                    dev_name_id = R.string.tahoma_view_securekit_securekit_js_modeeditor_tab_total;
                }

                viewHolder.setName( m_ctx.getString( dev_name_id ) );
                // A device URL that DeviceManager does not know gives a null device and therefore
                // the unknown icon.
                Bitmap bitmap = device == null ? null : device.createBitmapForAction( action,
                        SteerType.SteerTypeExecution.setImageDimensions(viewHolder.m_img_grid_default) );

                if (bitmap != null)
                     viewHolder.setImage(bitmap);
                else
                    viewHolder.setImage(R.drawable.device_unknown);

                viewHolder.getDeleteIcon().setVisibility(View.GONE);
                viewHolder.setProgressVisibility(false);
                DeviceHelper.handleHueExceptions( null, viewHolder.getImageSpecial() );
            }
        }


    }

    @Override
    public boolean onItemMove ( int fromPosition, int toPosition ) {

        // Moves onto or past the add-button cell are ignored, as are moves in lists of one or
        // fewer shortcuts. Example: with 3 shortcuts the add button is at position 3, so a move to
        // 3 leaves the order unchanged.
        if ( list_elements.size() <= 1 || list_elements.size() <= toPosition) {
            return true;
        }

        // Adjacent swaps move the item one step at a time and keep the other items in order.
        // Example: a move from 0 to 2 swaps (0,1) and then (1,2), so [A,B,C] becomes [B,C,A].
        if (fromPosition < toPosition) {

            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap( list_elements, i, i + 1 );
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap( list_elements, i, i - 1 );
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        // A copy of the new order is saved, so each drag step is stored as soon as it happens.
        ArrayList<TShortcut> saved_shortcuts = new ArrayList<>();
        saved_shortcuts.addAll( list_elements );

        TFavouriteManager.getInstance().saveShortcuts( saved_shortcuts );
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }


    ///////////////////////////////////////////////////////////////////////
    // Click listener Bubble  definition
    ///////////////////////////////////////////////////////////////////////

    public interface OnFavoritesAdapterClickListener {

        /**
         * Called when the add-button cell is tapped.
         */
        void onAddClick();

        /**
         * Called with the shortcut of the tapped cell.
         */
        void onItemClicked( final TShortcut item );

        void onDeleteClicked( final TShortcut item );

    }

    /**
     * Passing null stops click notifications, since each notify method checks for a listener
     * first.
     */
    public void setOnClickListener( OnFavoritesAdapterClickListener listener) {
        m_listener = listener;
    }


    /**
     * A single listener is shared by the add button and reused on every bind.
     */
    private View.OnClickListener m_btn_add_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyBtnAddClicked();
        }
    };

    private void notifyBtnAddClicked() {
        if ( m_listener != null ) {
            m_listener.onAddClick();
        }
    }

    private void notifyBtnItemClicked( TShortcut item ) {
        if ( m_listener != null ) {
            m_listener.onItemClicked ( item );
        }
    }

    private void notifyBtnDeleteClicked( TShortcut item ) {
        if ( m_listener != null ) {
            m_listener.onDeleteClicked( item );
        }
    }
}
