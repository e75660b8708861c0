/*
 * Sorts HomeZhuYe.AdModelsBean items ascending by getOrder(). Orders 2 and 5 give -1; 5 and 2, or
 * 3 and 3, give 1.
 */
package util.listComparator;

import entity.HomeZhuYe;

import java.util.Comparator;

public class HomeZhuYeButonnImage implements Comparator<HomeZhuYe.AdModelsBean> {

    @Override
    public int compare(HomeZhuYe.AdModelsBean lhs, HomeZhuYe.AdModelsBean rhs) {
        return lhs.getOrder()<rhs.getOrder()?-1:1;
    }
}
