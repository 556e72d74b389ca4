/*
 * Draws the top scene of a home page: the home image on position 0, or two neighbouring places
 * with up to two decor layers on each side. setPageAndLeft stores a page and a first-place offset,
 * and their sum is the signed position that refresh and prepareDrawable use. Places are looked up
 * in HomeManager at fractional positions 0.75 and 0.25 away from that position, toward zero.
 * refresh runs from onActivityCreated after onCreateView has bound the image views, and thermostat
 * and protect observers are added there and removed in onDestroyView.
 */
package com.lorvivik.tahoma.fragment.house;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarefen.epos.models.Place;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.manager.TPlaceManager;
import com.lorvivik.tahoma.manager.TLorvivikProtectManager;
import com.lorvivik.tahoma.manager.TLorvivikThermostatManager;
import com.lorvivik.tahoma.models.TDecor;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPlace extends TahomaFragment implements TLorvivikThermostatManager.TLorvivikThermostatManagerObserver, TLorvivikProtectManager.TLorvivikProtectManagerObserver {

    private ImageView image_left_front;
    private ImageView image_left_middle;
    private ImageView image_left_behind;
    private ImageView image_right_front;
    private ImageView image_right_middle;
    private ImageView image_right_behind;

    /**
     * With both at 0 the sum is 0, so a fragment that never gets setPageAndLeft shows the home
     * image.
     */
    private int page = 0;
    private int leftPositionFirstPlace = 0;

    private FrameLayout fRight;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new_top,
                container, false);

        image_left_front = view.findViewById(R.id.imageView_home_1);
        image_right_front = view.findViewById(R.id.imageView_home_2);
        image_left_middle = view.findViewById(R.id.imageView_home_1_middle);
        image_right_middle = view.findViewById(R.id.imageView_home_2_middle);
        image_left_behind = view.findViewById(R.id.imageView_home_1_last);
        image_right_behind = view.findViewById(R.id.imageView_home_2_last);
        fRight = view.findViewById(R.id.f2);
        return view;
    }

    /**
     * Only stores the values; refresh or the next onActivityCreated applies them.
     */
    public void setPageAndLeft(int page, int positionFirstPlace) {
        this.page = page;
        this.leftPositionFirstPlace = positionFirstPlace;
    }

    public int getPage() {
        return page;
    }

    public static HomeFragmentPlace newInstance() {
        return new HomeFragmentPlace();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();

        TLorvivikThermostatManager.getInstance().addObserver(this);
        TLorvivikProtectManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TLorvivikThermostatManager.getInstance().removeObserver(this);
        TLorvivikProtectManager.getInstance().removeObserver(this);
    }

    /**
     * Drawable resource ids filled by prepareDrawable; 0 means no image for that side.
     */
    private int resFirst = 0;
    private int resSecond = 0;

    /**
     * The front images are cleared before loading so an old place image is not left showing if a
     * new resource is 0. Example: page 2 with offset -1 gives position 1.
     */
    public void refresh() {
        prepareDrawable(page + leftPositionFirstPlace);

        image_left_front.setImageDrawable(null);
        image_right_front.setImageDrawable(null);

        PicassoHelper.load(image_left_front, resFirst);
        setHomeOrPlace(page + leftPositionFirstPlace == 0);
    }

    /**
     * The home position hides all right-side views and the right frame, so only the left front
     * image shows the home.
     */
    private void setHomeOrPlace(boolean home) {
        if (home) {
            goneView(image_right_front, image_right_middle, image_right_behind);
            fRight.setVisibility(View.GONE);
        } else {
            PicassoHelper.load(image_right_front, resSecond);
        }
    }

    /**
     * Both ids are reset first so a failed lookup leaves no stale resource. Example: tmpPage 2
     * looks up 1.25 for resFirst and 1.75 for resSecond. tmpPage -2 looks up -1.25 for resSecond
     * and -1.75 for resFirst. A missing first place leaves both at 0, and a missing second place
     * sets only one side.
     */
    private void prepareDrawable(int tmpPage) {
        resFirst = resSecond = 0;

        if (tmpPage == 0) {
            // For home
            Place p = HomeManager.getInstance().getPlaceForPosition(0);
            resFirst = PlaceUtils.getResIdForPlace(p);
        } else {
            final boolean isLeft = (tmpPage > 0) ? true : false;

            float f1 = (isLeft) ? (float)tmpPage - 0.75f : (float)tmpPage + 0.75f;
            float f2 = (isLeft) ? (float)tmpPage - 0.25f : (float)tmpPage + 0.25f;
            Place p1 = HomeManager.getInstance().getPlaceForPosition(f1);
            if (p1 == null)
                return;
            if (isLeft)
                resFirst = PlaceUtils.getResIdForPlace(p1);
            else
                resSecond = PlaceUtils.getResIdForPlace(p1);
            Place p2 = HomeManager.getInstance().getPlaceForPosition(f2);

            if (p2 == null) {
                return;
            }

            if (isLeft)
                resSecond = PlaceUtils.getResIdForPlace(p2);
            else
                resFirst = PlaceUtils.getResIdForPlace(p2);
        }
    }

    /**
     * Returns an empty list when the place has no decor; decor entries whose image PlaceUtils
     * cannot resolve are skipped.
     */
    private List<Drawable> getDecorBitmapsForPlace(Place place) {
        List<Drawable> list = new ArrayList<>();
        List<TDecor> decors = TPlaceManager.getMetaDataFromPlace(place).getDecor();

        if (decors != null && decors.size() > 0) {
            for (TDecor decor : decors) {
                Drawable d = PlaceUtils.getImageForDecor(decor);
                if (d != null) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    /**
     * The parameter shadows the page field. Position 0 hides only the left decor layers. A
     * positive page puts decor from page-0.75 on the left and page-0.25 on the right; a negative
     * page mirrors this. The second place is looked up only when the first one exists.
     */
    public void setDecor(final int page) {

        final List<Drawable> leftList = new ArrayList<>();
        final List<Drawable> rightList = new ArrayList<>();

        if (page == 0) {
            image_left_middle.setVisibility(View.GONE);
            image_left_behind.setVisibility(View.GONE);
        } else if (page > 0) {
            Place p = HomeManager.getInstance().getPlaceForPosition((float)page - 0.75f);
            if (p != null) {
                leftList.addAll(getDecorBitmapsForPlace(p));

                Place p2 = HomeManager.getInstance().getPlaceForPosition((float)page - 0.25f);

                if (p2 != null) {
                    rightList.addAll(getDecorBitmapsForPlace(p2));
                }
            }
        } else if (page < 0) {
            Place p = HomeManager.getInstance().getPlaceForPosition((float)page + 0.75f);
            if (p != null) {
                rightList.addAll(getDecorBitmapsForPlace(p));

                Place p2 = HomeManager.getInstance().getPlaceForPosition((float)page + 0.25f);

                if (p2 != null) {
                    leftList.addAll(getDecorBitmapsForPlace(p2));
                }
            }
        }

        // For page 0 the right-side decor views are left untouched.
        if (page != 0) {
            setLeftBitmaps(leftList);
            setRightBitmaps(rightList);
        }
    }

    /**
     * The first drawable fills the middle layer and the second the behind layer; further entries
     * are ignored. Views without a drawable are hidden, and this method never makes them visible
     * again.
     */
    private void setLeftBitmaps(List<Drawable> bitmaps) {
        if (bitmaps != null && bitmaps.size() > 0) {
            image_left_middle.setImageDrawable(bitmaps.get(0));

            if (bitmaps.size() > 1) {
                image_left_behind.setImageDrawable(bitmaps.get(1));
            } else {
                image_left_behind.setVisibility(View.GONE);
            }
        } else {
            image_left_behind.setVisibility(View.GONE);
            image_left_middle.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setLeftBitmaps for the right-side middle and behind layers.
     */
    private void setRightBitmaps(List<Drawable> bitmaps) {
        if (bitmaps != null && bitmaps.size() > 0) {
            image_right_middle.setImageDrawable(bitmaps.get(0));

            if (bitmaps.size() > 1) {
                image_right_behind.setImageDrawable(bitmaps.get(1));
            } else {
                image_right_behind.setVisibility(View.GONE);
            }
        } else {
            image_right_behind.setVisibility(View.GONE);
            image_right_middle.setVisibility(View.GONE);
        }
    }
    /**
     * Token changes need no work here; this override only satisfies the observer interfaces.
     */
    @Override
    public void onPossibleTokenChange() {

    }
}
