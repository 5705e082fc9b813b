/*
 * Maps eight layout resource ids to binding classes, maps tag strings back to layout ids, and maps
 * numeric ids to property names. getDataBinder switches on the layout id, checks the root view's
 * tag against the tag expected for that layout, and builds the matching binding. getLayoutId goes
 * the other way, from a tag string to the layout id. convertBrIdToString reads the static name
 * array held in InnerBrLookup, which is the only shared data.
 */
package android.databinding;

import android.view.View;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Returns null, not an exception, when layoutId matches none of the eight cases, so callers must
   * handle a null binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case com.ralsavia.pelvibex.R.layout.activity_user_profile: {
        // The tag is read off the root view before any binding is built; a view without a tag
        // fails at once with a RuntimeException.
        final Object tag = view.getTag();
        if(tag == null) throw new RuntimeException("view must have a tag");
        // Each layout accepts exactly one tag, the layout name with the suffix _0 after the
        // layout/ prefix; layout/item_0, for example, is the only tag accepted for the item
        // layout.
        if ("layout/activity_user_profile_0".equals(tag)) {
          return new com.ralsavia.pelvibex.databinding.ActivityUserProfileBinding(bindingComponent, view);
        }
        // A tag that is present but belongs to a different layout is reported with the received
        // value, which helps spot a view inflated from the wrong file.
        throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
      }
      case com.ralsavia.pelvibex.R.layout.fragment_common_list: {
        final Object tag = view.getTag();
        if(tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/fragment_common_list_0".equals(tag)) {
          return new com.ralsavia.pelvibex.databinding.FragmentCommonListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_common_list is invalid. Received: " + tag);
      }
      case com.ralsavia.pelvibex.R.layout.item: {
        final Object tag = view.getTag();
        if(tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_0".equals(tag)) {
          return new com.ralsavia.pelvibex.databinding.ItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item is invalid. Received: " + tag);
      }
      case com.ralsavia.pelvibex.R.layout.item_detail_footer: {
        final Object tag = view.getTag();
        if(tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_detail_footer_0".equals(tag)) {
          return new com.ralsavia.pelvibex.databinding.ItemDetailFooterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_detail_footer is invalid. Received: " + tag);
      }
      case com.ralsavia.pelvibex.R.layout.item_live_advance: {
        final Object tag = view.getTag();
        if(tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_live_advance_0".equals(tag)) {
          return new com.ralsavia.pelvibex.databinding.ItemLiveAdvanceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_live_advance is invalid. Received: " + tag);
      }
      case com.ralsavia.pelvibex.R.layout.item_video_column: {
        final Object tag = view.getTag();
        if(tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_video_column_0".equals(tag)) {
          return new com.ralsavia.pelvibex.databinding.ItemVideoColumnBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_video_column is invalid. Received: " + tag);
      }
      case com.ralsavia.pelvibex.R.layout.item_video_header: {
        final Object tag = view.getTag();
        if(tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_video_header_0".equals(tag)) {
          return new com.ralsavia.pelvibex.databinding.ItemVideoHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_video_header is invalid. Received: " + tag);
      }
      case com.ralsavia.pelvibex.R.layout.layout_buy_video: {
        final Object tag = view.getTag();
        if(tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/layout_buy_video_0".equals(tag)) {
          return new com.ralsavia.pelvibex.databinding.LayoutBuyVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_buy_video is invalid. Received: " + tag);
      }
    }
    // Reached only for layout ids outside the switch.
    return null;
  }

  /**
   * The array-of-views variant never builds a binding here and returns null for every layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Yields 0 when the tag is null or matches none of the eight known tags, so 0 serves as the "not
   * found" id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The switch uses String.hashCode so that only one full string comparison is needed. Each case
    // constant is the hash of the string compared inside it, and the equals check rules out
    // another string with the same hash.
    final int code = tag.hashCode();
    switch(code) {
      case -1980586255: {
        if(tag.equals("layout/activity_user_profile_0")) {
          return com.ralsavia.pelvibex.R.layout.activity_user_profile;
        }
        break;
      }
      case -1148036573: {
        if(tag.equals("layout/layout_buy_video_0")) {
          return com.ralsavia.pelvibex.R.layout.layout_buy_video;
        }
        break;
      }
      case -962358663: {
        if(tag.equals("layout/fragment_common_list_0")) {
          return com.ralsavia.pelvibex.R.layout.fragment_common_list;
        }
        break;
      }
      case -549282167: {
        if(tag.equals("layout/item_video_header_0")) {
          return com.ralsavia.pelvibex.R.layout.item_video_header;
        }
        break;
      }
      case -57442030: {
        if(tag.equals("layout/item_video_column_0")) {
          return com.ralsavia.pelvibex.R.layout.item_video_column;
        }
        break;
      }
      case 228100947: {
        if(tag.equals("layout/item_detail_footer_0")) {
          return com.ralsavia.pelvibex.R.layout.item_detail_footer;
        }
        break;
      }
      case 450490505: {
        if(tag.equals("layout/item_0")) {
          return com.ralsavia.pelvibex.R.layout.item;
        }
        break;
      }
      case 1599682663: {
        if(tag.equals("layout/item_live_advance_0")) {
          return com.ralsavia.pelvibex.R.layout.item_live_advance;
        }
        break;
      }
    }
    // Reached when no case matches or a hash collides with a different string.
    return 0;
  }

  /**
   * Treats the id as an index into InnerBrLookup.sKeys. With nine names, ids 0 to 8 return a name
   * and any other id returns null. For instance, 0 returns _all and 8 returns userThumbsup.
   */
  @Override
  public String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * The order of sKeys defines the ids, so inserting or reordering names shifts every id after the
   * change.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all",
      "data",
      "favorite",
      "itemP",
      "replyCount",
      "state",
      "thumbsupCount",
      "type",
      "userThumbsup"};
  }
}
