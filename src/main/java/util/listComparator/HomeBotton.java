/*
 * Sorts Home.BottomTabBarBean items ascending by getOrder(), returning -1 only when the left order
 * is smaller.
 */
package util.listComparator;

import entity.Home;

import java.util.Comparator;

public class HomeBotton implements Comparator<Home.BottomTabBarBean> {

    @Override
    public int compare(Home.BottomTabBarBean lhs, Home.BottomTabBarBean rhs) {
        return lhs.getOrder()<rhs.getOrder()?-1:1;
    }
}
