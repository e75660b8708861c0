/*
 * Sorts banner TextModelsBean items ascending by getOrder(). A smaller left order gives -1;
 * anything else, ties included, gives 1.
 */
package util.listComparator;

import entity.HomeZhuYe;

import java.util.Comparator;

public class HomeZhuYeHeadText implements Comparator<HomeZhuYe.BannerModelsBean.TextModelsBean>{

    @Override
    public int compare(HomeZhuYe.BannerModelsBean.TextModelsBean lhs, HomeZhuYe.BannerModelsBean.TextModelsBean rhs) {
        return lhs.getOrder()<rhs.getOrder()?-1:1;
    }
}
