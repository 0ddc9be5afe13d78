/*
 * Declares six public int[] tables of attribute resource ids. Five list literal ids in consecutive
 * runs, and slideButtonAttrs refers to R.attr.leftText and R.attr.rightText. The literal runs do
 * not follow field order: sixthIdGroup's ids come just before fifthIdGroup's.
 */
package cn.melvinor.ids;

import cn.taoliuliang.tll.R;

// Attribute resource ids, grouped per styleable declaration.
public final class StyleableIds {
    public static final int[] firstIdGroup = {2130771970, 2130771971, 2130771972, 2130771973};
    public static final int[] secondIdGroup = {2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
    public static final int[] thirdIdGroup = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983};
    public static final int[] slideButtonAttrs = {R.attr.leftText, R.attr.rightText};
    public static final int[] fifthIdGroup = {2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001};
    public static final int[] sixthIdGroup = {2130771984, 2130771985, 2130771986, 2130771987};

}
