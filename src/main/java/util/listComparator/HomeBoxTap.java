/*
 * Sorts Home.ComboBoxTapBarBean items ascending by getOrder(), returning -1 only when the left
 * order is smaller.
 */
package util.listComparator;

import entity.Home;

import java.util.Comparator;

public class HomeBoxTap implements Comparator<Home.ComboBoxTapBarBean> {
    @Override
    public int compare(Home.ComboBoxTapBarBean lhs, Home.ComboBoxTapBarBean rhs) {
        return lhs.getOrder()<rhs.getOrder()?-1:1;
    }
}
