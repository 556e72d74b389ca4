/*
 * Turns a layout resource id plus its inflated root view, or an array of root views, into a
 * matching ViewDataBinding for 70 layouts, and answers the reverse and auxiliary lookups that a
 * DataBinderMapper provides. Each request first goes through INTERNAL_LAYOUT_ID_LOOKUP, which maps
 * a resource id to a local number from 1 to 70. A switch on that number then checks the root
 * view's tag against one exact string before constructing the binding. Unknown ids yield null,
 * while a known id with a missing or mismatched tag throws. Two lazily initialized holder classes
 * map tag strings back to resource ids and small integer ids to names.
 */
package com.lorvivik.protect.components;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.databinding.ButtonLinkCellBindingImpl;
import com.lorvivik.protect.components.databinding.CircleImageTitleCellBindingImpl;
import com.lorvivik.protect.components.databinding.CircularLoadingCellBindingImpl;
import com.lorvivik.protect.components.databinding.CustomToolbarBindingImpl;
import com.lorvivik.protect.components.databinding.DeleteButtonCellBindingImpl;
import com.lorvivik.protect.components.databinding.DeleteRoundCornerButtonCellBindingImpl;
import com.lorvivik.protect.components.databinding.DescriptionCellBindingImpl;
import com.lorvivik.protect.components.databinding.FormTextFieldCellBindingImpl;
import com.lorvivik.protect.components.databinding.FormTextPickerCellBindingImpl;
import com.lorvivik.protect.components.databinding.HeaderControlCardBindingImpl;
import com.lorvivik.protect.components.databinding.HighlightedTextCellBindingImpl;
import com.lorvivik.protect.components.databinding.IconTitleCardBindingImpl;
import com.lorvivik.protect.components.databinding.IconTitleCellBindingImpl;
import com.lorvivik.protect.components.databinding.IconTitleCheckableCardBindingImpl;
import com.lorvivik.protect.components.databinding.IconTitleSwitchCardBindingImpl;
import com.lorvivik.protect.components.databinding.IllustratedButtonCellBindingImpl;
import com.lorvivik.protect.components.databinding.KeypadButtonBindingImpl;
import com.lorvivik.protect.components.databinding.LegalDocsSwitchCellBindingImpl;
import com.lorvivik.protect.components.databinding.PasscodeCellBindingImpl;
import com.lorvivik.protect.components.databinding.PrimaryButtonCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewButtonLinkCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewCircularLoadingCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewDeleteButtonBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewDeleteRoundCornerButtonCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewDescriptionCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewEmptyViewBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewFormTextFieldCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewFormTextPickerCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewHeaderControlCardBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewHeaderImageBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewHighlightedTextCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewIconTitleCardBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewIconTitleCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewIconTitleCheckableCardBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewIconTitleStateCardBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewIconTitleSwitchCardBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewIllustratedButtonCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewInformationTextBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewKeypadButtonBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewLegalDocsSwitchCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewPasscodeCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewPrimaryButtonBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewSecondaryButtonBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewSectionHeaderCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewSimpleImageBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewSimpleLinkButtonCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewSimpleTextBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewTemplateCircleImageTitleCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewTitleCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewTitleContentBoldInformationCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewTitleContentCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewTitleLoadingCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewTitlePendingCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewTitleSwitchCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewTitleSwitchDescriptionCellBindingImpl;
import com.lorvivik.protect.components.databinding.RecyclerviewUserInfoBindingImpl;
import com.lorvivik.protect.components.databinding.SecondaryButtonCellBindingImpl;
import com.lorvivik.protect.components.databinding.SectionHeaderCellBindingImpl;
import com.lorvivik.protect.components.databinding.SeekBarCellBindingImpl;
import com.lorvivik.protect.components.databinding.SimpleLinkButtonCellBindingImpl;
import com.lorvivik.protect.components.databinding.SimpleTextCellBindingImpl;
import com.lorvivik.protect.components.databinding.TitleCellBindingImpl;
import com.lorvivik.protect.components.databinding.TitleContentCellBindingImpl;
import com.lorvivik.protect.components.databinding.TitleContentCellBoldInformationBindingImpl;
import com.lorvivik.protect.components.databinding.TitleLoadingCellBindingImpl;
import com.lorvivik.protect.components.databinding.TitlePendingCellBindingImpl;
import com.lorvivik.protect.components.databinding.TitleSwitchCellBindingImpl;
import com.lorvivik.protect.components.databinding.TitleSwitchCellDescriptionBindingImpl;
import com.lorvivik.protect.components.databinding.TwoButtonsRowCellBindingImpl;
import com.lorvivik.protect.components.databinding.UserInfoCellBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 70 with no gaps, one per layout, in alphabetical order of the
   * layout name, and they serve only as switch labels inside this class. Zero is never assigned,
   * because the lookup table below reports a missing key as 0 and getDataBinder treats any value
   * above 0 as a hit. Every constant must stay positive and distinct, since a repeated value would
   * give a duplicate case label in the switches.
   */
  private static final int LAYOUT_BUTTONLINKCELL = 1;

  private static final int LAYOUT_CIRCLEIMAGETITLECELL = 2;

  private static final int LAYOUT_CIRCULARLOADINGCELL = 3;

  private static final int LAYOUT_CUSTOMTOOLBAR = 4;

  private static final int LAYOUT_DELETEBUTTONCELL = 5;

  private static final int LAYOUT_DELETEROUNDCORNERBUTTONCELL = 6;

  private static final int LAYOUT_DESCRIPTIONCELL = 7;

  /**
   * form_text_field_cell (8) and form_text_picker_cell (9) differ only in their middle word, and
   * so do their tag strings. As a result, a view tagged for one of them and passed with the
   * other's resource id fails the tag check and throws.
   */
  private static final int LAYOUT_FORMTEXTFIELDCELL = 8;

  private static final int LAYOUT_FORMTEXTPICKERCELL = 9;

  private static final int LAYOUT_HEADERCONTROLCARD = 10;

  private static final int LAYOUT_HIGHLIGHTEDTEXTCELL = 11;

  private static final int LAYOUT_ICONTITLECARD = 12;

  private static final int LAYOUT_ICONTITLECELL = 13;

  private static final int LAYOUT_ICONTITLECHECKABLECARD = 14;

  private static final int LAYOUT_ICONTITLESWITCHCARD = 15;

  private static final int LAYOUT_ILLUSTRATEDBUTTONCELL = 16;

  private static final int LAYOUT_KEYPADBUTTON = 17;

  private static final int LAYOUT_LEGALDOCSSWITCHCELL = 18;

  private static final int LAYOUT_PASSCODECELL = 19;

  private static final int LAYOUT_PRIMARYBUTTONCELL = 20;

  /**
   * Numbers 21 through 56 belong to the 36 layouts whose names start with recyclerview_. The
   * single-view getDataBinder builds these with a constructor that takes one View, and the array
   * overload has no case for any of them.
   */
  private static final int LAYOUT_RECYCLERVIEWBUTTONLINKCELL = 21;

  private static final int LAYOUT_RECYCLERVIEWCIRCULARLOADINGCELL = 22;

  private static final int LAYOUT_RECYCLERVIEWDELETEBUTTON = 23;

  private static final int LAYOUT_RECYCLERVIEWDELETEROUNDCORNERBUTTONCELL = 24;

  private static final int LAYOUT_RECYCLERVIEWDESCRIPTIONCELL = 25;

  private static final int LAYOUT_RECYCLERVIEWEMPTYVIEW = 26;

  private static final int LAYOUT_RECYCLERVIEWFORMTEXTFIELDCELL = 27;

  private static final int LAYOUT_RECYCLERVIEWFORMTEXTPICKERCELL = 28;

  private static final int LAYOUT_RECYCLERVIEWHEADERCONTROLCARD = 29;

  private static final int LAYOUT_RECYCLERVIEWHEADERIMAGE = 30;

  private static final int LAYOUT_RECYCLERVIEWHIGHLIGHTEDTEXTCELL = 31;

  private static final int LAYOUT_RECYCLERVIEWICONTITLECARD = 32;

  private static final int LAYOUT_RECYCLERVIEWICONTITLECELL = 33;

  private static final int LAYOUT_RECYCLERVIEWICONTITLECHECKABLECARD = 34;

  private static final int LAYOUT_RECYCLERVIEWICONTITLESTATECARD = 35;

  private static final int LAYOUT_RECYCLERVIEWICONTITLESWITCHCARD = 36;

  private static final int LAYOUT_RECYCLERVIEWILLUSTRATEDBUTTONCELL = 37;

  private static final int LAYOUT_RECYCLERVIEWINFORMATIONTEXT = 38;

  private static final int LAYOUT_RECYCLERVIEWKEYPADBUTTON = 39;

  private static final int LAYOUT_RECYCLERVIEWLEGALDOCSSWITCHCELL = 40;

  private static final int LAYOUT_RECYCLERVIEWPASSCODECELL = 41;

  private static final int LAYOUT_RECYCLERVIEWPRIMARYBUTTON = 42;

  private static final int LAYOUT_RECYCLERVIEWSECONDARYBUTTON = 43;

  private static final int LAYOUT_RECYCLERVIEWSECTIONHEADERCELL = 44;

  private static final int LAYOUT_RECYCLERVIEWSIMPLEIMAGE = 45;

  private static final int LAYOUT_RECYCLERVIEWSIMPLELINKBUTTONCELL = 46;

  private static final int LAYOUT_RECYCLERVIEWSIMPLETEXT = 47;

  private static final int LAYOUT_RECYCLERVIEWTEMPLATECIRCLEIMAGETITLECELL = 48;

  /**
   * The bold-information variant takes 50 and the plain recyclerview_title_content_cell takes 51
   * because "bold" sorts before "cell". The variant without the prefix is named
   * title_content_cell_bold_information, with the words in a different order, and takes 64, after
   * title_content_cell at 63.
   */
  private static final int LAYOUT_RECYCLERVIEWTITLECELL = 49;

  private static final int LAYOUT_RECYCLERVIEWTITLECONTENTBOLDINFORMATIONCELL = 50;

  private static final int LAYOUT_RECYCLERVIEWTITLECONTENTCELL = 51;

  private static final int LAYOUT_RECYCLERVIEWTITLELOADINGCELL = 52;

  private static final int LAYOUT_RECYCLERVIEWTITLEPENDINGCELL = 53;

  private static final int LAYOUT_RECYCLERVIEWTITLESWITCHCELL = 54;

  /**
   * recyclerview_title_switch_description_cell (55) and title_switch_cell_description (68) also
   * put their words in different orders. Each tag string repeats its own layout name exactly, so
   * the two strings must not be swapped.
   */
  private static final int LAYOUT_RECYCLERVIEWTITLESWITCHDESCRIPTIONCELL = 55;

  private static final int LAYOUT_RECYCLERVIEWUSERINFO = 56;

  /**
   * From 57 on, the numbering returns to layouts without the recyclerview_ prefix. Together with 1
   * to 20 they make up the 34 layouts that both getDataBinder overloads can build, always through
   * a constructor that takes a View array.
   */
  private static final int LAYOUT_SECONDARYBUTTONCELL = 57;

  private static final int LAYOUT_SECTIONHEADERCELL = 58;

  private static final int LAYOUT_SEEKBARCELL = 59;

  private static final int LAYOUT_SIMPLELINKBUTTONCELL = 60;

  private static final int LAYOUT_SIMPLETEXTCELL = 61;

  private static final int LAYOUT_TITLECELL = 62;

  private static final int LAYOUT_TITLECONTENTCELL = 63;

  private static final int LAYOUT_TITLECONTENTCELLBOLDINFORMATION = 64;

  private static final int LAYOUT_TITLELOADINGCELL = 65;

  private static final int LAYOUT_TITLEPENDINGCELL = 66;

  private static final int LAYOUT_TITLESWITCHCELL = 67;

  private static final int LAYOUT_TITLESWITCHCELLDESCRIPTION = 68;

  private static final int LAYOUT_TWOBUTTONSROWCELL = 69;

  /**
   * 70 is the highest local number and matches the initial capacity given to both 70-entry tables.
   * Adding a layout needs a new constant, a put in each static table, and a case in each switch
   * that should build it.
   */
  private static final int LAYOUT_USERINFOCELL = 70;

  /**
   * Maps an Android layout resource id (an R.layout value) to the local number above.
   * SparseIntArray keeps its keys in a sorted array searched by binary search and returns 0 for an
   * absent key, which is why 0 is reserved to mean "not registered". The initial capacity of 70
   * fits every put in the static block without growing. The table is filled once during class
   * initialization and is only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(70);

  static {
    // Each put pairs one resource id with its local constant. The order of the puts does not
    // matter, because SparseIntArray inserts each key at its sorted position. A layout left out
    // here can never reach its switch case and always gets null from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_link_cell, LAYOUT_BUTTONLINKCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circle_image_title_cell, LAYOUT_CIRCLEIMAGETITLECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circular_loading_cell, LAYOUT_CIRCULARLOADINGCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_toolbar, LAYOUT_CUSTOMTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delete_button_cell, LAYOUT_DELETEBUTTONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delete_round_corner_button_cell, LAYOUT_DELETEROUNDCORNERBUTTONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.description_cell, LAYOUT_DESCRIPTIONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.form_text_field_cell, LAYOUT_FORMTEXTFIELDCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.form_text_picker_cell, LAYOUT_FORMTEXTPICKERCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_control_card, LAYOUT_HEADERCONTROLCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.highlighted_text_cell, LAYOUT_HIGHLIGHTEDTEXTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_title_card, LAYOUT_ICONTITLECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_title_cell, LAYOUT_ICONTITLECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_title_checkable_card, LAYOUT_ICONTITLECHECKABLECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_title_switch_card, LAYOUT_ICONTITLESWITCHCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.illustrated_button_cell, LAYOUT_ILLUSTRATEDBUTTONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.keypad_button, LAYOUT_KEYPADBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.legal_docs_switch_cell, LAYOUT_LEGALDOCSSWITCHCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passcode_cell, LAYOUT_PASSCODECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.primary_button_cell, LAYOUT_PRIMARYBUTTONCELL);
    // From here the recyclerview_ layouts are registered, covering local numbers 21 to 56 in the
    // same order as their constants.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_button_link_cell, LAYOUT_RECYCLERVIEWBUTTONLINKCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_circular_loading_cell, LAYOUT_RECYCLERVIEWCIRCULARLOADINGCELL);
    // This layout is named recyclerview_delete_button, without the _cell suffix of
    // delete_button_cell at number 5. Its tag string below follows this shorter name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_delete_button, LAYOUT_RECYCLERVIEWDELETEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_delete_round_corner_button_cell, LAYOUT_RECYCLERVIEWDELETEROUNDCORNERBUTTONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_description_cell, LAYOUT_RECYCLERVIEWDESCRIPTIONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_empty_view, LAYOUT_RECYCLERVIEWEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_form_text_field_cell, LAYOUT_RECYCLERVIEWFORMTEXTFIELDCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_form_text_picker_cell, LAYOUT_RECYCLERVIEWFORMTEXTPICKERCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_header_control_card, LAYOUT_RECYCLERVIEWHEADERCONTROLCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_header_image, LAYOUT_RECYCLERVIEWHEADERIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_highlighted_text_cell, LAYOUT_RECYCLERVIEWHIGHLIGHTEDTEXTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_icon_title_card, LAYOUT_RECYCLERVIEWICONTITLECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_icon_title_cell, LAYOUT_RECYCLERVIEWICONTITLECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_icon_title_checkable_card, LAYOUT_RECYCLERVIEWICONTITLECHECKABLECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_icon_title_state_card, LAYOUT_RECYCLERVIEWICONTITLESTATECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_icon_title_switch_card, LAYOUT_RECYCLERVIEWICONTITLESWITCHCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_illustrated_button_cell, LAYOUT_RECYCLERVIEWILLUSTRATEDBUTTONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_information_text, LAYOUT_RECYCLERVIEWINFORMATIONTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_keypad_button, LAYOUT_RECYCLERVIEWKEYPADBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_legal_docs_switch_cell, LAYOUT_RECYCLERVIEWLEGALDOCSSWITCHCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_passcode_cell, LAYOUT_RECYCLERVIEWPASSCODECELL);
    // recyclerview_primary_button (42) also lacks the _cell suffix of primary_button_cell (20).
    // Its case and its tag-map entry use the shorter name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_primary_button, LAYOUT_RECYCLERVIEWPRIMARYBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_secondary_button, LAYOUT_RECYCLERVIEWSECONDARYBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_section_header_cell, LAYOUT_RECYCLERVIEWSECTIONHEADERCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_simple_image, LAYOUT_RECYCLERVIEWSIMPLEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_simple_link_button_cell, LAYOUT_RECYCLERVIEWSIMPLELINKBUTTONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_simple_text, LAYOUT_RECYCLERVIEWSIMPLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_template_circle_image_title_cell, LAYOUT_RECYCLERVIEWTEMPLATECIRCLEIMAGETITLECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_title_cell, LAYOUT_RECYCLERVIEWTITLECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_title_content_bold_information_cell, LAYOUT_RECYCLERVIEWTITLECONTENTBOLDINFORMATIONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_title_content_cell, LAYOUT_RECYCLERVIEWTITLECONTENTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_title_loading_cell, LAYOUT_RECYCLERVIEWTITLELOADINGCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_title_pending_cell, LAYOUT_RECYCLERVIEWTITLEPENDINGCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_title_switch_cell, LAYOUT_RECYCLERVIEWTITLESWITCHCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_title_switch_description_cell, LAYOUT_RECYCLERVIEWTITLESWITCHDESCRIPTIONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_user_info, LAYOUT_RECYCLERVIEWUSERINFO);
    // The remaining layouts without the prefix, local numbers 57 to 70, close the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.secondary_button_cell, LAYOUT_SECONDARYBUTTONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_header_cell, LAYOUT_SECTIONHEADERCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.seek_bar_cell, LAYOUT_SEEKBARCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_link_button_cell, LAYOUT_SIMPLELINKBUTTONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_text_cell, LAYOUT_SIMPLETEXTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_cell, LAYOUT_TITLECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_content_cell, LAYOUT_TITLECONTENTCELL);
    // The name order here, cell_bold_information, differs from
    // recyclerview_title_content_bold_information_cell above. The keys and constants are therefore
    // not interchangeable, even though the names look alike.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_content_cell_bold_information, LAYOUT_TITLECONTENTCELLBOLDINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_loading_cell, LAYOUT_TITLELOADINGCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_pending_cell, LAYOUT_TITLEPENDINGCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_switch_cell, LAYOUT_TITLESWITCHCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_switch_cell_description, LAYOUT_TITLESWITCHCELLDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.two_buttons_row_cell, LAYOUT_TWOBUTTONSROWCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_info_cell, LAYOUT_USERINFOCELL);
  }

  /**
   * Builds the binding for a layout whose inflated result is a single root view. If the resource
   * id has no local number, the method returns null without looking at the view, so even an
   * untagged view passes through. For a known layout, the view's tag must be non-null and must
   * equal the expected string exactly; otherwise an exception is thrown rather than null returned.
   * Example: layoutId = R.layout.title_cell gives 62 and reaches case LAYOUT_TITLECELL, where the
   * tag "layout/title_cell_0" passes and a TitleCellBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id that was never put, so any resource id absent from
    // the table lands at 0 and skips the whole block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The table stores only 1 to 70, so any positive value means the id is registered.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be registered. A null view therefore throws
      // NullPointerException here, and only for registered layouts.
      final Object tag = view.getTag();
      // A null tag is reported separately from a wrong tag. It throws a plain RuntimeException,
      // while a non-null tag that does not match throws IllegalArgumentException naming the layout
      // and the received value.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local number from 1 to 70 has a case here, and each case ends in a return or a
      // throw. Once the lookup succeeds, control therefore never falls out of this switch.
      switch(localizedLayoutId) {
        // Each case follows one pattern: compare the tag with a fixed string made of "layout/",
        // the layout name and "_0". A match returns a new binding, and anything else falls through
        // to the throw. For layouts without the recyclerview_ prefix, the single view is wrapped
        // in a one-element array, so the same (component, View[]) constructor serves both
        // overloads.
        case  LAYOUT_BUTTONLINKCELL: {
          // The string literal sits on the left of equals, so the call never dereferences tag. A
          // tag of another type, such as an Integer, then compares false and leads to the throw
          // instead of failing a cast.
          if ("layout/button_link_cell_0".equals(tag)) {
            // A new binding is created on every call, and this method keeps no reference to it.
            return new ButtonLinkCellBindingImpl(component, new View[]{view});
          }
          // The message appends the received tag through string concatenation, which uses the
          // tag's toString. Example: a view tagged "layout/simple_text_cell_0" passed with the
          // button_link_cell id fails here and reports that tag.
          throw new IllegalArgumentException("The tag for button_link_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEIMAGETITLECELL: {
          if ("layout/circle_image_title_cell_0".equals(tag)) {
            return new CircleImageTitleCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for circle_image_title_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCULARLOADINGCELL: {
          if ("layout/circular_loading_cell_0".equals(tag)) {
            return new CircularLoadingCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for circular_loading_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMTOOLBAR: {
          if ("layout/custom_toolbar_0".equals(tag)) {
            return new CustomToolbarBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for custom_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETEBUTTONCELL: {
          if ("layout/delete_button_cell_0".equals(tag)) {
            return new DeleteButtonCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for delete_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETEROUNDCORNERBUTTONCELL: {
          if ("layout/delete_round_corner_button_cell_0".equals(tag)) {
            return new DeleteRoundCornerButtonCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for delete_round_corner_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_DESCRIPTIONCELL: {
          if ("layout/description_cell_0".equals(tag)) {
            return new DescriptionCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for description_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMTEXTFIELDCELL: {
          if ("layout/form_text_field_cell_0".equals(tag)) {
            return new FormTextFieldCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for form_text_field_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMTEXTPICKERCELL: {
          if ("layout/form_text_picker_cell_0".equals(tag)) {
            return new FormTextPickerCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for form_text_picker_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERCONTROLCARD: {
          if ("layout/header_control_card_0".equals(tag)) {
            return new HeaderControlCardBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for header_control_card is invalid. Received: " + tag);
        }
        case  LAYOUT_HIGHLIGHTEDTEXTCELL: {
          if ("layout/highlighted_text_cell_0".equals(tag)) {
            return new HighlightedTextCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for highlighted_text_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ICONTITLECARD: {
          if ("layout/icon_title_card_0".equals(tag)) {
            return new IconTitleCardBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for icon_title_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ICONTITLECELL: {
          if ("layout/icon_title_cell_0".equals(tag)) {
            return new IconTitleCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for icon_title_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ICONTITLECHECKABLECARD: {
          if ("layout/icon_title_checkable_card_0".equals(tag)) {
            return new IconTitleCheckableCardBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for icon_title_checkable_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ICONTITLESWITCHCARD: {
          if ("layout/icon_title_switch_card_0".equals(tag)) {
            return new IconTitleSwitchCardBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for icon_title_switch_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ILLUSTRATEDBUTTONCELL: {
          if ("layout/illustrated_button_cell_0".equals(tag)) {
            return new IllustratedButtonCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for illustrated_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_KEYPADBUTTON: {
          if ("layout/keypad_button_0".equals(tag)) {
            return new KeypadButtonBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for keypad_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LEGALDOCSSWITCHCELL: {
          if ("layout/legal_docs_switch_cell_0".equals(tag)) {
            return new LegalDocsSwitchCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for legal_docs_switch_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSCODECELL: {
          if ("layout/passcode_cell_0".equals(tag)) {
            return new PasscodeCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for passcode_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIMARYBUTTONCELL: {
          if ("layout/primary_button_cell_0".equals(tag)) {
            return new PrimaryButtonCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for primary_button_cell is invalid. Received: " + tag);
        }
        // For local numbers 21 to 56, the constructor takes the single View directly instead of an
        // array. These recyclerview_ bindings are never constructed with an array anywhere in this
        // class, which matches their absence from the array overload.
        case  LAYOUT_RECYCLERVIEWBUTTONLINKCELL: {
          if ("layout/recyclerview_button_link_cell_0".equals(tag)) {
            // The view itself is handed over, and no array is allocated in this branch, unlike the
            // cases for numbers 1 to 20 and 57 to 70.
            return new RecyclerviewButtonLinkCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_button_link_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWCIRCULARLOADINGCELL: {
          if ("layout/recyclerview_circular_loading_cell_0".equals(tag)) {
            return new RecyclerviewCircularLoadingCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_circular_loading_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWDELETEBUTTON: {
          if ("layout/recyclerview_delete_button_0".equals(tag)) {
            return new RecyclerviewDeleteButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_delete_button is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWDELETEROUNDCORNERBUTTONCELL: {
          if ("layout/recyclerview_delete_round_corner_button_cell_0".equals(tag)) {
            return new RecyclerviewDeleteRoundCornerButtonCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_delete_round_corner_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWDESCRIPTIONCELL: {
          if ("layout/recyclerview_description_cell_0".equals(tag)) {
            return new RecyclerviewDescriptionCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_description_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWEMPTYVIEW: {
          if ("layout/recyclerview_empty_view_0".equals(tag)) {
            return new RecyclerviewEmptyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWFORMTEXTFIELDCELL: {
          if ("layout/recyclerview_form_text_field_cell_0".equals(tag)) {
            return new RecyclerviewFormTextFieldCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_form_text_field_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWFORMTEXTPICKERCELL: {
          if ("layout/recyclerview_form_text_picker_cell_0".equals(tag)) {
            return new RecyclerviewFormTextPickerCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_form_text_picker_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWHEADERCONTROLCARD: {
          if ("layout/recyclerview_header_control_card_0".equals(tag)) {
            return new RecyclerviewHeaderControlCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_header_control_card is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWHEADERIMAGE: {
          if ("layout/recyclerview_header_image_0".equals(tag)) {
            return new RecyclerviewHeaderImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_header_image is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWHIGHLIGHTEDTEXTCELL: {
          if ("layout/recyclerview_highlighted_text_cell_0".equals(tag)) {
            return new RecyclerviewHighlightedTextCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_highlighted_text_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWICONTITLECARD: {
          if ("layout/recyclerview_icon_title_card_0".equals(tag)) {
            return new RecyclerviewIconTitleCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_icon_title_card is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWICONTITLECELL: {
          if ("layout/recyclerview_icon_title_cell_0".equals(tag)) {
            return new RecyclerviewIconTitleCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_icon_title_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWICONTITLECHECKABLECARD: {
          if ("layout/recyclerview_icon_title_checkable_card_0".equals(tag)) {
            return new RecyclerviewIconTitleCheckableCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_icon_title_checkable_card is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWICONTITLESTATECARD: {
          if ("layout/recyclerview_icon_title_state_card_0".equals(tag)) {
            return new RecyclerviewIconTitleStateCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_icon_title_state_card is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWICONTITLESWITCHCARD: {
          if ("layout/recyclerview_icon_title_switch_card_0".equals(tag)) {
            return new RecyclerviewIconTitleSwitchCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_icon_title_switch_card is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWILLUSTRATEDBUTTONCELL: {
          if ("layout/recyclerview_illustrated_button_cell_0".equals(tag)) {
            return new RecyclerviewIllustratedButtonCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_illustrated_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWINFORMATIONTEXT: {
          if ("layout/recyclerview_information_text_0".equals(tag)) {
            return new RecyclerviewInformationTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_information_text is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWKEYPADBUTTON: {
          if ("layout/recyclerview_keypad_button_0".equals(tag)) {
            return new RecyclerviewKeypadButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_keypad_button is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWLEGALDOCSSWITCHCELL: {
          if ("layout/recyclerview_legal_docs_switch_cell_0".equals(tag)) {
            return new RecyclerviewLegalDocsSwitchCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_legal_docs_switch_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWPASSCODECELL: {
          if ("layout/recyclerview_passcode_cell_0".equals(tag)) {
            return new RecyclerviewPasscodeCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_passcode_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWPRIMARYBUTTON: {
          if ("layout/recyclerview_primary_button_0".equals(tag)) {
            return new RecyclerviewPrimaryButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_primary_button is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWSECONDARYBUTTON: {
          if ("layout/recyclerview_secondary_button_0".equals(tag)) {
            return new RecyclerviewSecondaryButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_secondary_button is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWSECTIONHEADERCELL: {
          if ("layout/recyclerview_section_header_cell_0".equals(tag)) {
            return new RecyclerviewSectionHeaderCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_section_header_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWSIMPLEIMAGE: {
          if ("layout/recyclerview_simple_image_0".equals(tag)) {
            return new RecyclerviewSimpleImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_simple_image is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWSIMPLELINKBUTTONCELL: {
          if ("layout/recyclerview_simple_link_button_cell_0".equals(tag)) {
            return new RecyclerviewSimpleLinkButtonCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_simple_link_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWSIMPLETEXT: {
          if ("layout/recyclerview_simple_text_0".equals(tag)) {
            return new RecyclerviewSimpleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_simple_text is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWTEMPLATECIRCLEIMAGETITLECELL: {
          if ("layout/recyclerview_template_circle_image_title_cell_0".equals(tag)) {
            return new RecyclerviewTemplateCircleImageTitleCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_template_circle_image_title_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWTITLECELL: {
          if ("layout/recyclerview_title_cell_0".equals(tag)) {
            return new RecyclerviewTitleCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_title_cell is invalid. Received: " + tag);
        }
        // The tag compared here is "layout/recyclerview_title_content_bold_information_cell_0",
        // whose word order differs from the tag of title_content_cell_bold_information in case 64.
        // A tag copied from one layout to the other fails.
        case  LAYOUT_RECYCLERVIEWTITLECONTENTBOLDINFORMATIONCELL: {
          if ("layout/recyclerview_title_content_bold_information_cell_0".equals(tag)) {
            return new RecyclerviewTitleContentBoldInformationCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_title_content_bold_information_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWTITLECONTENTCELL: {
          if ("layout/recyclerview_title_content_cell_0".equals(tag)) {
            return new RecyclerviewTitleContentCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_title_content_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWTITLELOADINGCELL: {
          if ("layout/recyclerview_title_loading_cell_0".equals(tag)) {
            return new RecyclerviewTitleLoadingCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_title_loading_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWTITLEPENDINGCELL: {
          if ("layout/recyclerview_title_pending_cell_0".equals(tag)) {
            return new RecyclerviewTitlePendingCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_title_pending_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWTITLESWITCHCELL: {
          if ("layout/recyclerview_title_switch_cell_0".equals(tag)) {
            return new RecyclerviewTitleSwitchCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_title_switch_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWTITLESWITCHDESCRIPTIONCELL: {
          if ("layout/recyclerview_title_switch_description_cell_0".equals(tag)) {
            return new RecyclerviewTitleSwitchDescriptionCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_title_switch_description_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWUSERINFO: {
          if ("layout/recyclerview_user_info_0".equals(tag)) {
            return new RecyclerviewUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_user_info is invalid. Received: " + tag);
        }
        // Local number 57 goes back to wrapping the view in a one-element array, as for numbers 1
        // to 20. SecondaryButtonCellBindingImpl and the bindings after it take either this array
        // or the caller's array in the other overload.
        case  LAYOUT_SECONDARYBUTTONCELL: {
          if ("layout/secondary_button_cell_0".equals(tag)) {
            return new SecondaryButtonCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for secondary_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONHEADERCELL: {
          if ("layout/section_header_cell_0".equals(tag)) {
            return new SectionHeaderCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for section_header_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_SEEKBARCELL: {
          if ("layout/seek_bar_cell_0".equals(tag)) {
            return new SeekBarCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for seek_bar_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLELINKBUTTONCELL: {
          if ("layout/simple_link_button_cell_0".equals(tag)) {
            return new SimpleLinkButtonCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for simple_link_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLETEXTCELL: {
          if ("layout/simple_text_cell_0".equals(tag)) {
            return new SimpleTextCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for simple_text_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLECELL: {
          if ("layout/title_cell_0".equals(tag)) {
            return new TitleCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for title_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLECONTENTCELL: {
          if ("layout/title_content_cell_0".equals(tag)) {
            return new TitleContentCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for title_content_cell is invalid. Received: " + tag);
        }
        // This is the counterpart of case 50 under the other word order. Its tag
        // "layout/title_content_cell_bold_information_0" must stay identical to the key registered
        // in InnerLayoutIdLookup.
        case  LAYOUT_TITLECONTENTCELLBOLDINFORMATION: {
          if ("layout/title_content_cell_bold_information_0".equals(tag)) {
            return new TitleContentCellBoldInformationBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for title_content_cell_bold_information is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLELOADINGCELL: {
          if ("layout/title_loading_cell_0".equals(tag)) {
            return new TitleLoadingCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for title_loading_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEPENDINGCELL: {
          if ("layout/title_pending_cell_0".equals(tag)) {
            return new TitlePendingCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for title_pending_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLESWITCHCELL: {
          if ("layout/title_switch_cell_0".equals(tag)) {
            return new TitleSwitchCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for title_switch_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLESWITCHCELLDESCRIPTION: {
          if ("layout/title_switch_cell_description_0".equals(tag)) {
            return new TitleSwitchCellDescriptionBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for title_switch_cell_description is invalid. Received: " + tag);
        }
        case  LAYOUT_TWOBUTTONSROWCELL: {
          if ("layout/two_buttons_row_cell_0".equals(tag)) {
            return new TwoButtonsRowCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for two_buttons_row_cell is invalid. Received: " + tag);
        }
        // This is the last case. A local number above 70 cannot occur, because the static table
        // never stores one.
        case  LAYOUT_USERINFOCELL: {
          if ("layout/user_info_cell_0".equals(tag)) {
            return new UserInfoCellBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for user_info_cell is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP. Returning null marks
    // the layout as unknown to this mapper, as distinct from the exceptions thrown for a known
    // layout with a bad tag.
    return null;
  }

  /**
   * Builds the binding for a layout handed over as an array of root views. Only views[0] carries
   * the tag that is checked, and the whole array goes to the constructor. Only the 34 layouts
   * without the recyclerview_ prefix have cases here; a recyclerview_ id passes the lookup and the
   * null-tag check, matches no case, and ends at the final return null. Example:
   * R.layout.user_info_cell gives 70, and with views[0] tagged "layout/user_info_cell_0" the
   * method returns a UserInfoCellBindingImpl built over the array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gets null before any lookup, so views[0] below is always in range. A
    // null element at index 0 still throws when getTag is called on it.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same translation as in the single-view overload. A result of 0 means the id is
    // not registered and skips straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is validated, and the tags on views[1] and later are not
      // inspected here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // The null-tag rule of the single-view overload applies here to views[0] only, and it runs
        // before the switch. An untagged first view therefore throws even for layouts that this
        // switch would not build.
        throw new RuntimeException("view must have a tag");
      }
      // Unlike the single-view switch, this one has cases only for local numbers 1 to 20 and 57 to
      // 70.
      switch(localizedLayoutId) {
        // Each case passes the caller's array reference as received to the binding constructor.
        case  LAYOUT_BUTTONLINKCELL: {
          // This test uses the same exact string as case 1 of the single-view overload. When a tag
          // string changes, both overloads and InnerLayoutIdLookup must change together.
          if ("layout/button_link_cell_0".equals(tag)) {
            return new ButtonLinkCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for button_link_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEIMAGETITLECELL: {
          if ("layout/circle_image_title_cell_0".equals(tag)) {
            return new CircleImageTitleCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for circle_image_title_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCULARLOADINGCELL: {
          if ("layout/circular_loading_cell_0".equals(tag)) {
            return new CircularLoadingCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for circular_loading_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMTOOLBAR: {
          if ("layout/custom_toolbar_0".equals(tag)) {
            return new CustomToolbarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for custom_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETEBUTTONCELL: {
          if ("layout/delete_button_cell_0".equals(tag)) {
            return new DeleteButtonCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for delete_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETEROUNDCORNERBUTTONCELL: {
          if ("layout/delete_round_corner_button_cell_0".equals(tag)) {
            return new DeleteRoundCornerButtonCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for delete_round_corner_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_DESCRIPTIONCELL: {
          if ("layout/description_cell_0".equals(tag)) {
            return new DescriptionCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for description_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMTEXTFIELDCELL: {
          if ("layout/form_text_field_cell_0".equals(tag)) {
            return new FormTextFieldCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for form_text_field_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMTEXTPICKERCELL: {
          if ("layout/form_text_picker_cell_0".equals(tag)) {
            return new FormTextPickerCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for form_text_picker_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERCONTROLCARD: {
          if ("layout/header_control_card_0".equals(tag)) {
            return new HeaderControlCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for header_control_card is invalid. Received: " + tag);
        }
        case  LAYOUT_HIGHLIGHTEDTEXTCELL: {
          if ("layout/highlighted_text_cell_0".equals(tag)) {
            return new HighlightedTextCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for highlighted_text_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ICONTITLECARD: {
          if ("layout/icon_title_card_0".equals(tag)) {
            return new IconTitleCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for icon_title_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ICONTITLECELL: {
          if ("layout/icon_title_cell_0".equals(tag)) {
            return new IconTitleCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for icon_title_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ICONTITLECHECKABLECARD: {
          if ("layout/icon_title_checkable_card_0".equals(tag)) {
            return new IconTitleCheckableCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for icon_title_checkable_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ICONTITLESWITCHCARD: {
          if ("layout/icon_title_switch_card_0".equals(tag)) {
            return new IconTitleSwitchCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for icon_title_switch_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ILLUSTRATEDBUTTONCELL: {
          if ("layout/illustrated_button_cell_0".equals(tag)) {
            return new IllustratedButtonCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for illustrated_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_KEYPADBUTTON: {
          if ("layout/keypad_button_0".equals(tag)) {
            return new KeypadButtonBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for keypad_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LEGALDOCSSWITCHCELL: {
          if ("layout/legal_docs_switch_cell_0".equals(tag)) {
            return new LegalDocsSwitchCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for legal_docs_switch_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSCODECELL: {
          if ("layout/passcode_cell_0".equals(tag)) {
            return new PasscodeCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for passcode_cell is invalid. Received: " + tag);
        }
        // Local number 20 is the last case before the gap in this switch.
        case  LAYOUT_PRIMARYBUTTONCELL: {
          if ("layout/primary_button_cell_0".equals(tag)) {
            return new PrimaryButtonCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for primary_button_cell is invalid. Received: " + tag);
        }
        // Right after local number 20 the switch jumps to 57, because numbers 21 to 56 have no
        // case in this overload.
        case  LAYOUT_SECONDARYBUTTONCELL: {
          if ("layout/secondary_button_cell_0".equals(tag)) {
            return new SecondaryButtonCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for secondary_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONHEADERCELL: {
          if ("layout/section_header_cell_0".equals(tag)) {
            return new SectionHeaderCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for section_header_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_SEEKBARCELL: {
          if ("layout/seek_bar_cell_0".equals(tag)) {
            return new SeekBarCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for seek_bar_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLELINKBUTTONCELL: {
          if ("layout/simple_link_button_cell_0".equals(tag)) {
            return new SimpleLinkButtonCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for simple_link_button_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLETEXTCELL: {
          if ("layout/simple_text_cell_0".equals(tag)) {
            return new SimpleTextCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for simple_text_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLECELL: {
          if ("layout/title_cell_0".equals(tag)) {
            return new TitleCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for title_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLECONTENTCELL: {
          if ("layout/title_content_cell_0".equals(tag)) {
            return new TitleContentCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for title_content_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLECONTENTCELLBOLDINFORMATION: {
          if ("layout/title_content_cell_bold_information_0".equals(tag)) {
            return new TitleContentCellBoldInformationBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for title_content_cell_bold_information is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLELOADINGCELL: {
          if ("layout/title_loading_cell_0".equals(tag)) {
            return new TitleLoadingCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for title_loading_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEPENDINGCELL: {
          if ("layout/title_pending_cell_0".equals(tag)) {
            return new TitlePendingCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for title_pending_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLESWITCHCELL: {
          if ("layout/title_switch_cell_0".equals(tag)) {
            return new TitleSwitchCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for title_switch_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLESWITCHCELLDESCRIPTION: {
          if ("layout/title_switch_cell_description_0".equals(tag)) {
            return new TitleSwitchCellDescriptionBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for title_switch_cell_description is invalid. Received: " + tag);
        }
        case  LAYOUT_TWOBUTTONSROWCELL: {
          if ("layout/two_buttons_row_cell_0".equals(tag)) {
            return new TwoButtonsRowCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for two_buttons_row_cell is invalid. Received: " + tag);
        }
        // This is the last case of this switch; nothing after it returns a binding.
        case  LAYOUT_USERINFOCELL: {
          if ("layout/user_info_cell_0".equals(tag)) {
            return new UserInfoCellBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for user_info_cell is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the id is not registered, or when it belongs to one of the 36 recyclerview_
    // layouts, since those match no case above. In the second situation the tag has already been
    // checked for null, so a recyclerview_ id with an untagged first view throws instead of
    // returning null.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its layout resource id, the inverse of the tag
   * check in getDataBinder. A null tag and an unknown tag both return 0. Example:
   * "layout/title_cell_0" returns R.layout.title_cell, while "layout/title_cell_1" returns 0
   * because the map holds only exact strings.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null gives 0 without touching InnerLayoutIdLookup, so a null tag never
    // triggers that holder's initialization.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup initializes the class, which runs its static block
    // and fills the map; later calls reuse the filled map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The ternary checks for null before unboxing. Assigning a null Integer straight to the int
    // return value would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a small integer id to its name using InnerBrLookup. Ids 0 and 1 give "_all" and
   * "viewModel", and any other id gives null, which SparseArray.get returns for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The result is returned as is, so callers receive null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call holding one new instance of the DataBinderMapperImpl from the
   * androidx.databinding base adapters library. The capacity of 1 matches that single element, and
   * nothing here caches the list or the instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The class name is fully qualified because it shares the simple name DataBinderMapperImpl
    // with this class. Java does not allow importing a type whose simple name matches the type
    // declared in the same file.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table read by convertBrIdToString. As a static nested class it is
   * initialized on first access rather than when DataBinderMapperImpl loads, so the table is built
   * only if a name is ever requested.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 matches the two puts below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Keys 0 and 1 are the full range of ids that convertBrIdToString can resolve.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-resource-id table read by getLayoutId, initialized lazily on first
   * access like InnerBrLookup. It mirrors INTERNAL_LAYOUT_ID_LOOKUP in reverse. Each key is the
   * exact tag string that the matching getDataBinder case compares against, and each value is the
   * resource id that leads to that case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested 70 up to a table of 128 buckets, with a resize threshold of 96
     * at the default 0.75 load factor. The 70 puts below therefore fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(70);

    static {
      // Each key must stay identical to the string tested in the corresponding getDataBinder case.
      // If the two drifted apart, getLayoutId would return an id whose tag check then fails.
      sKeys.put("layout/button_link_cell_0", R.layout.button_link_cell);
      sKeys.put("layout/circle_image_title_cell_0", R.layout.circle_image_title_cell);
      sKeys.put("layout/circular_loading_cell_0", R.layout.circular_loading_cell);
      sKeys.put("layout/custom_toolbar_0", R.layout.custom_toolbar);
      sKeys.put("layout/delete_button_cell_0", R.layout.delete_button_cell);
      sKeys.put("layout/delete_round_corner_button_cell_0", R.layout.delete_round_corner_button_cell);
      sKeys.put("layout/description_cell_0", R.layout.description_cell);
      sKeys.put("layout/form_text_field_cell_0", R.layout.form_text_field_cell);
      sKeys.put("layout/form_text_picker_cell_0", R.layout.form_text_picker_cell);
      sKeys.put("layout/header_control_card_0", R.layout.header_control_card);
      sKeys.put("layout/highlighted_text_cell_0", R.layout.highlighted_text_cell);
      sKeys.put("layout/icon_title_card_0", R.layout.icon_title_card);
      sKeys.put("layout/icon_title_cell_0", R.layout.icon_title_cell);
      sKeys.put("layout/icon_title_checkable_card_0", R.layout.icon_title_checkable_card);
      sKeys.put("layout/icon_title_switch_card_0", R.layout.icon_title_switch_card);
      sKeys.put("layout/illustrated_button_cell_0", R.layout.illustrated_button_cell);
      sKeys.put("layout/keypad_button_0", R.layout.keypad_button);
      sKeys.put("layout/legal_docs_switch_cell_0", R.layout.legal_docs_switch_cell);
      sKeys.put("layout/passcode_cell_0", R.layout.passcode_cell);
      sKeys.put("layout/primary_button_cell_0", R.layout.primary_button_cell);
      // The recyclerview_ tags are registered here as well, so getLayoutId resolves them even
      // though only the single-view getDataBinder can build their bindings.
      sKeys.put("layout/recyclerview_button_link_cell_0", R.layout.recyclerview_button_link_cell);
      sKeys.put("layout/recyclerview_circular_loading_cell_0", R.layout.recyclerview_circular_loading_cell);
      sKeys.put("layout/recyclerview_delete_button_0", R.layout.recyclerview_delete_button);
      sKeys.put("layout/recyclerview_delete_round_corner_button_cell_0", R.layout.recyclerview_delete_round_corner_button_cell);
      sKeys.put("layout/recyclerview_description_cell_0", R.layout.recyclerview_description_cell);
      sKeys.put("layout/recyclerview_empty_view_0", R.layout.recyclerview_empty_view);
      sKeys.put("layout/recyclerview_form_text_field_cell_0", R.layout.recyclerview_form_text_field_cell);
      sKeys.put("layout/recyclerview_form_text_picker_cell_0", R.layout.recyclerview_form_text_picker_cell);
      sKeys.put("layout/recyclerview_header_control_card_0", R.layout.recyclerview_header_control_card);
      sKeys.put("layout/recyclerview_header_image_0", R.layout.recyclerview_header_image);
      sKeys.put("layout/recyclerview_highlighted_text_cell_0", R.layout.recyclerview_highlighted_text_cell);
      sKeys.put("layout/recyclerview_icon_title_card_0", R.layout.recyclerview_icon_title_card);
      sKeys.put("layout/recyclerview_icon_title_cell_0", R.layout.recyclerview_icon_title_cell);
      sKeys.put("layout/recyclerview_icon_title_checkable_card_0", R.layout.recyclerview_icon_title_checkable_card);
      sKeys.put("layout/recyclerview_icon_title_state_card_0", R.layout.recyclerview_icon_title_state_card);
      sKeys.put("layout/recyclerview_icon_title_switch_card_0", R.layout.recyclerview_icon_title_switch_card);
      sKeys.put("layout/recyclerview_illustrated_button_cell_0", R.layout.recyclerview_illustrated_button_cell);
      sKeys.put("layout/recyclerview_information_text_0", R.layout.recyclerview_information_text);
      sKeys.put("layout/recyclerview_keypad_button_0", R.layout.recyclerview_keypad_button);
      sKeys.put("layout/recyclerview_legal_docs_switch_cell_0", R.layout.recyclerview_legal_docs_switch_cell);
      sKeys.put("layout/recyclerview_passcode_cell_0", R.layout.recyclerview_passcode_cell);
      sKeys.put("layout/recyclerview_primary_button_0", R.layout.recyclerview_primary_button);
      sKeys.put("layout/recyclerview_secondary_button_0", R.layout.recyclerview_secondary_button);
      sKeys.put("layout/recyclerview_section_header_cell_0", R.layout.recyclerview_section_header_cell);
      sKeys.put("layout/recyclerview_simple_image_0", R.layout.recyclerview_simple_image);
      sKeys.put("layout/recyclerview_simple_link_button_cell_0", R.layout.recyclerview_simple_link_button_cell);
      sKeys.put("layout/recyclerview_simple_text_0", R.layout.recyclerview_simple_text);
      sKeys.put("layout/recyclerview_template_circle_image_title_cell_0", R.layout.recyclerview_template_circle_image_title_cell);
      sKeys.put("layout/recyclerview_title_cell_0", R.layout.recyclerview_title_cell);
      sKeys.put("layout/recyclerview_title_content_bold_information_cell_0", R.layout.recyclerview_title_content_bold_information_cell);
      sKeys.put("layout/recyclerview_title_content_cell_0", R.layout.recyclerview_title_content_cell);
      sKeys.put("layout/recyclerview_title_loading_cell_0", R.layout.recyclerview_title_loading_cell);
      sKeys.put("layout/recyclerview_title_pending_cell_0", R.layout.recyclerview_title_pending_cell);
      sKeys.put("layout/recyclerview_title_switch_cell_0", R.layout.recyclerview_title_switch_cell);
      sKeys.put("layout/recyclerview_title_switch_description_cell_0", R.layout.recyclerview_title_switch_description_cell);
      sKeys.put("layout/recyclerview_user_info_0", R.layout.recyclerview_user_info);
      // The tags for local numbers 57 to 70 follow from here.
      sKeys.put("layout/secondary_button_cell_0", R.layout.secondary_button_cell);
      sKeys.put("layout/section_header_cell_0", R.layout.section_header_cell);
      sKeys.put("layout/seek_bar_cell_0", R.layout.seek_bar_cell);
      sKeys.put("layout/simple_link_button_cell_0", R.layout.simple_link_button_cell);
      sKeys.put("layout/simple_text_cell_0", R.layout.simple_text_cell);
      sKeys.put("layout/title_cell_0", R.layout.title_cell);
      sKeys.put("layout/title_content_cell_0", R.layout.title_content_cell);
      sKeys.put("layout/title_content_cell_bold_information_0", R.layout.title_content_cell_bold_information);
      sKeys.put("layout/title_loading_cell_0", R.layout.title_loading_cell);
      sKeys.put("layout/title_pending_cell_0", R.layout.title_pending_cell);
      sKeys.put("layout/title_switch_cell_0", R.layout.title_switch_cell);
      sKeys.put("layout/title_switch_cell_description_0", R.layout.title_switch_cell_description);
      sKeys.put("layout/two_buttons_row_cell_0", R.layout.two_buttons_row_cell);
      // This is the final entry, and the map now holds 70 keys, one for each layout registered in
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/user_info_cell_0", R.layout.user_info_cell);
    }
  }
}
