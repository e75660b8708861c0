/*
 * Models the home page reply: one banner block, plus feature, hot site and ad lists. The banner
 * holds text items and picture items, and these two are the only types in this file that implement
 * Parcelable, so they are the only ones that can travel in an Intent or Bundle. Each of those
 * writes its fields in a fixed order, and its CREATOR reads them back in the same order into a
 * fresh instance. The feature and ad items reuse the hot site fields of order, text, pic and url,
 * and a feature item adds a type string. Getters return fields directly, so a list missing from
 * the reply reads as null.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * url_pageHome 返回：首页内容
 */
public class HomeZhuYe {

    private int code;
    private BannerModelsBean bannerModels;
    private List<FeatureModelsBean> featureModels;
    private List<HotSiteModelsBean> hotSiteModels;
    private List<AdModelsBean> adModels;

    public int getCode() {
        return code;
    }

    public BannerModelsBean getBannerModels() {
        return bannerModels;
    }

    public List<FeatureModelsBean> getFeatureModels() {
        return featureModels;
    }

    public List<HotSiteModelsBean> getHotSiteModels() {
        return hotSiteModels;
    }

    public List<AdModelsBean> getAdModels() {
        return adModels;
    }

    /**
     * The banner container itself is not Parcelable; only its items are.
     */
    public static class BannerModelsBean {

        private List<TextModelsBean> textModels;
        private List<PicModelsBean> picModels;

        public List<TextModelsBean> getTextModels() {
            return textModels;
        }

        public List<PicModelsBean> getPicModels() {
            return picModels;
        }

        public static class TextModelsBean implements Parcelable {

            private int order;
            private String text;

            public int getOrder() {
                return order;
            }

            public String getText() {
                return text;
            }

            /**
             * 0 declares that no file descriptors are written into the parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(order);
                dest.writeString(text);
            }

            /**
             * The CREATOR sits inside the class, so it can assign the private fields directly
             * after the no-argument constructor.
             */
            public static final Creator<TextModelsBean> CREATOR = new Creator<TextModelsBean>() {
                @Override
                public TextModelsBean createFromParcel(Parcel source) {
                    TextModelsBean bean = new TextModelsBean();
                    bean.order = source.readInt();
                    bean.text = source.readString();
                    return bean;
                }

                @Override
                public TextModelsBean[] newArray(int size) {
                    return new TextModelsBean[size];
                }
            };
        }

        public static class PicModelsBean implements Parcelable {

            private int order;
            private String pic;
            private String url;
            private String text;

            public int getOrder() {
                return order;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }

            public String getText() {
                return text;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(order);
                dest.writeString(pic);
                dest.writeString(url);
                dest.writeString(text);
            }

            public static final Creator<PicModelsBean> CREATOR = new Creator<PicModelsBean>() {
                @Override
                public PicModelsBean createFromParcel(Parcel source) {
                    PicModelsBean bean = new PicModelsBean();
                    bean.order = source.readInt();
                    bean.pic = source.readString();
                    bean.url = source.readString();
                    bean.text = source.readString();
                    return bean;
                }

                @Override
                public PicModelsBean[] newArray(int size) {
                    return new PicModelsBean[size];
                }
            };
        }
    }

    /**
     * Inherits order, text, pic and url, so list code typed on the hot site bean also accepts
     * feature items.
     */
    public static class FeatureModelsBean extends HotSiteModelsBean {

        private String type;

        public String getType() {
            return type;
        }
    }

    public static class HotSiteModelsBean {

        private int order;
        private String text;
        private String pic;
        private String url;

        public int getOrder() {
            return order;
        }

        public String getText() {
            return text;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Adds nothing to the hot site fields; it exists only so the ad list has its own element type.
     */
    public static class AdModelsBean extends HotSiteModelsBean {
    }
}
