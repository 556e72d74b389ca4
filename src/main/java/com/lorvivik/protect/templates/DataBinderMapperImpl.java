/*
 * Maps the layout resource ids of this templates module to their generated data-binding classes,
 * and maps view tags back to layout ids. A static table turns each R.layout id into a dense local
 * number from 1 to 18. getDataBinder switches on that number, checks that the root view's tag
 * matches the tag expected for that layout, and constructs the matching binding. Ids absent from
 * the table yield null, and collectDependencies names two further mappers. Two nested holder
 * classes keep the tag-to-layout table and the binding-id-to-name table, each filled once in a
 * static initializer.
 */
package com.lorvivik.protect.templates;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.databinding.AbstractFlexibleHeaderBindingImpl;
import com.lorvivik.protect.templates.databinding.AnimatedHeaderContentBindingImpl;
import com.lorvivik.protect.templates.databinding.AvatarListContentBindingImpl;
import com.lorvivik.protect.templates.databinding.BigSquareImageTwoButtonsBindingImpl;
import com.lorvivik.protect.templates.databinding.ConnectionBindingImpl;
import com.lorvivik.protect.templates.databinding.ContentButtonsBindingImpl;
import com.lorvivik.protect.templates.databinding.DiscoveryV1BindingImpl;
import com.lorvivik.protect.templates.databinding.FlexibleHeaderContentBindingImpl;
import com.lorvivik.protect.templates.databinding.IllustrationContentBindingImpl;
import com.lorvivik.protect.templates.databinding.IllustrationContentPageBindingImpl;
import com.lorvivik.protect.templates.databinding.IllustrationContentPagerBindingImpl;
import com.lorvivik.protect.templates.databinding.IllustrationDescriptionBindingImpl;
import com.lorvivik.protect.templates.databinding.MountingAdviceBindingImpl;
import com.lorvivik.protect.templates.databinding.ScenarioOnBoardingBindingImpl;
import com.lorvivik.protect.templates.databinding.ServiceDetailBindingImpl;
import com.lorvivik.protect.templates.databinding.SmallHeaderContainerBindingImpl;
import com.lorvivik.protect.templates.databinding.SmallHeaderKeypadBindingImpl;
import com.lorvivik.protect.templates.databinding.SmallHeaderListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers for the eighteen layouts start at 1, not 0, because SparseIntArray.get returns 0
   * for an absent key and getDataBinder treats 0 as a layout it does not own; each value must stay
   * unique and match exactly one case in the switch.
   */
  private static final int LAYOUT_ABSTRACTFLEXIBLEHEADER = 1;

  private static final int LAYOUT_ANIMATEDHEADERCONTENT = 2;

  private static final int LAYOUT_AVATARLISTCONTENT = 3;

  private static final int LAYOUT_BIGSQUAREIMAGETWOBUTTONS = 4;

  private static final int LAYOUT_CONNECTION = 5;

  private static final int LAYOUT_CONTENTBUTTONS = 6;

  private static final int LAYOUT_DISCOVERYV1 = 7;

  private static final int LAYOUT_FLEXIBLEHEADERCONTENT = 8;

  private static final int LAYOUT_ILLUSTRATIONCONTENT = 9;

  private static final int LAYOUT_ILLUSTRATIONCONTENTPAGE = 10;

  private static final int LAYOUT_ILLUSTRATIONCONTENTPAGER = 11;

  private static final int LAYOUT_ILLUSTRATIONDESCRIPTION = 12;

  private static final int LAYOUT_MOUNTINGADVICE = 13;

  private static final int LAYOUT_SCENARIOONBOARDING = 14;

  private static final int LAYOUT_SERVICEDETAIL = 15;

  private static final int LAYOUT_SMALLHEADERCONTAINER = 16;

  private static final int LAYOUT_SMALLHEADERKEYPAD = 17;

  private static final int LAYOUT_SMALLHEADERLIST = 18;

  /**
   * Keyed by R.layout id and valued by the local numbers above, sized for its eighteen entries.
   * Adding a layout needs a constant, a put here, a switch case and a tag entry in
   * InnerLayoutIdLookup; without them the new layout maps to null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Runs once when the class loads, so the table is complete before the first getDataBinder
    // call.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.abstract_flexible_header, LAYOUT_ABSTRACTFLEXIBLEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.animated_header_content, LAYOUT_ANIMATEDHEADERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.avatar_list_content, LAYOUT_AVATARLISTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.big_square_image_two_buttons, LAYOUT_BIGSQUAREIMAGETWOBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.connection, LAYOUT_CONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.content_buttons, LAYOUT_CONTENTBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.discovery_v1, LAYOUT_DISCOVERYV1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.flexible_header_content, LAYOUT_FLEXIBLEHEADERCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.illustration_content, LAYOUT_ILLUSTRATIONCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.illustration_content_page, LAYOUT_ILLUSTRATIONCONTENTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.illustration_content_pager, LAYOUT_ILLUSTRATIONCONTENTPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.illustration_description, LAYOUT_ILLUSTRATIONDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.mounting_advice, LAYOUT_MOUNTINGADVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.scenario_on_boarding, LAYOUT_SCENARIOONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.service_detail, LAYOUT_SERVICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.small_header_container, LAYOUT_SMALLHEADERCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.small_header_keypad, LAYOUT_SMALLHEADERKEYPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvivik.protect.templates.R.layout.small_header_list, LAYOUT_SMALLHEADERLIST);
  }

  /**
   * Builds the binding for a layout with a single root view. For example, a layoutId equal to
   * R.layout.connection looks up 5, the view's tag must then be exactly "layout/connection_0", and
   * a ConnectionBindingImpl wrapping that view is returned. A tag of "layout/connection_1" throws
   * IllegalArgumentException instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table gives 0, so the branch is skipped and the method falls through
    // to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper owns; a view without a tag fails with a
      // RuntimeException instead of getting a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string using equals, so the match is exact and
      // case-sensitive; a mismatch throws, and the message includes the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ABSTRACTFLEXIBLEHEADER: {
          // Because equals is called on the literal, a tag of any non-String type simply fails the
          // match and reaches the throw below.
          if ("layout/abstract_flexible_header_0".equals(tag)) {
            return new AbstractFlexibleHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for abstract_flexible_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ANIMATEDHEADERCONTENT: {
          if ("layout/animated_header_content_0".equals(tag)) {
            return new AnimatedHeaderContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for animated_header_content is invalid. Received: " + tag);
        }
        case  LAYOUT_AVATARLISTCONTENT: {
          if ("layout/avatar_list_content_0".equals(tag)) {
            return new AvatarListContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for avatar_list_content is invalid. Received: " + tag);
        }
        case  LAYOUT_BIGSQUAREIMAGETWOBUTTONS: {
          if ("layout/big_square_image_two_buttons_0".equals(tag)) {
            return new BigSquareImageTwoButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for big_square_image_two_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_CONNECTION: {
          if ("layout/connection_0".equals(tag)) {
            return new ConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for connection is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTBUTTONS: {
          if ("layout/content_buttons_0".equals(tag)) {
            return new ContentButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOVERYV1: {
          if ("layout/discovery_v1_0".equals(tag)) {
            return new DiscoveryV1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discovery_v1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FLEXIBLEHEADERCONTENT: {
          if ("layout/flexible_header_content_0".equals(tag)) {
            return new FlexibleHeaderContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for flexible_header_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ILLUSTRATIONCONTENT: {
          if ("layout/illustration_content_0".equals(tag)) {
            return new IllustrationContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for illustration_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ILLUSTRATIONCONTENTPAGE: {
          if ("layout/illustration_content_page_0".equals(tag)) {
            return new IllustrationContentPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for illustration_content_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ILLUSTRATIONCONTENTPAGER: {
          if ("layout/illustration_content_pager_0".equals(tag)) {
            return new IllustrationContentPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for illustration_content_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_ILLUSTRATIONDESCRIPTION: {
          if ("layout/illustration_description_0".equals(tag)) {
            return new IllustrationDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for illustration_description is invalid. Received: " + tag);
        }
        case  LAYOUT_MOUNTINGADVICE: {
          if ("layout/mounting_advice_0".equals(tag)) {
            return new MountingAdviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mounting_advice is invalid. Received: " + tag);
        }
        case  LAYOUT_SCENARIOONBOARDING: {
          if ("layout/scenario_on_boarding_0".equals(tag)) {
            return new ScenarioOnBoardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scenario_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICEDETAIL: {
          if ("layout/service_detail_0".equals(tag)) {
            return new ServiceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for service_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_SMALLHEADERCONTAINER: {
          if ("layout/small_header_container_0".equals(tag)) {
            return new SmallHeaderContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for small_header_container is invalid. Received: " + tag);
        }
        case  LAYOUT_SMALLHEADERKEYPAD: {
          if ("layout/small_header_keypad_0".equals(tag)) {
            return new SmallHeaderKeypadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for small_header_keypad is invalid. Received: " + tag);
        }
        case  LAYOUT_SMALLHEADERLIST: {
          if ("layout/small_header_list_0".equals(tag)) {
            return new SmallHeaderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for small_header_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the table, because every local number the table can
    // return has a case that either returns or throws.
    return null;
  }

  /**
   * Overload that takes several root views; a null or empty array returns null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for null. No binding is built on this path,
      // so every outcome is null or the RuntimeException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id; 0 means no match, both for a
   * null tag and for a tag missing from InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only after the null check, so an unknown tag returns 0 instead of
    // throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through InnerBrLookup: 0 gives "_all", 1 gives
   * "viewModel", and any other id gives null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers consulted besides this one: the library's base-adapters mapper and the
   * components module's mapper. Each call builds a new list with fresh instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This mapper belongs to another module, so layouts and variables declared there are resolved
    // by it and not by the tables in this class.
    result.add(new com.lorvivik.protect.components.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static table is built on the first access to InnerBrLookup, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Maps each expected root tag to its R.layout id. Every key here must be the same string that
   * the matching switch case tests, or getLayoutId and getDataBinder will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Built once, on the first access to this holder, with one entry per layout: eighteen in
      // all, the same set as INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/abstract_flexible_header_0", com.lorvivik.protect.templates.R.layout.abstract_flexible_header);
      sKeys.put("layout/animated_header_content_0", com.lorvivik.protect.templates.R.layout.animated_header_content);
      sKeys.put("layout/avatar_list_content_0", com.lorvivik.protect.templates.R.layout.avatar_list_content);
      sKeys.put("layout/big_square_image_two_buttons_0", com.lorvivik.protect.templates.R.layout.big_square_image_two_buttons);
      sKeys.put("layout/connection_0", com.lorvivik.protect.templates.R.layout.connection);
      sKeys.put("layout/content_buttons_0", com.lorvivik.protect.templates.R.layout.content_buttons);
      sKeys.put("layout/discovery_v1_0", com.lorvivik.protect.templates.R.layout.discovery_v1);
      sKeys.put("layout/flexible_header_content_0", com.lorvivik.protect.templates.R.layout.flexible_header_content);
      sKeys.put("layout/illustration_content_0", com.lorvivik.protect.templates.R.layout.illustration_content);
      sKeys.put("layout/illustration_content_page_0", com.lorvivik.protect.templates.R.layout.illustration_content_page);
      sKeys.put("layout/illustration_content_pager_0", com.lorvivik.protect.templates.R.layout.illustration_content_pager);
      sKeys.put("layout/illustration_description_0", com.lorvivik.protect.templates.R.layout.illustration_description);
      sKeys.put("layout/mounting_advice_0", com.lorvivik.protect.templates.R.layout.mounting_advice);
      sKeys.put("layout/scenario_on_boarding_0", com.lorvivik.protect.templates.R.layout.scenario_on_boarding);
      sKeys.put("layout/service_detail_0", com.lorvivik.protect.templates.R.layout.service_detail);
      sKeys.put("layout/small_header_container_0", com.lorvivik.protect.templates.R.layout.small_header_container);
      sKeys.put("layout/small_header_keypad_0", com.lorvivik.protect.templates.R.layout.small_header_keypad);
      sKeys.put("layout/small_header_list_0", com.lorvivik.protect.templates.R.layout.small_header_list);
    }
  }
}
