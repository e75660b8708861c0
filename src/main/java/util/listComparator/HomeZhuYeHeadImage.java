/*
 * Sorts banner PicModelsBean items ascending by getOrder(). A smaller left order gives -1;
 * anything else, ties included, gives 1.
 */
package util.listComparator;

import entity.HomeZhuYe;

import java.util.Comparator;

public class HomeZhuYeHeadImage implements Comparator<HomeZhuYe.BannerModelsBean.PicModelsBean>{


    @Override
    public int compare(HomeZhuYe.BannerModelsBean.PicModelsBean lhs, HomeZhuYe.BannerModelsBean.PicModelsBean rhs) {

        return lhs.getOrder()<rhs.getOrder()?-1:1;
    }
}
