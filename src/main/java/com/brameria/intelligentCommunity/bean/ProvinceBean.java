/*
 * Holds the address picker's three-level tree: a list of provinces, each with a list of cities,
 * each with a list of districts, every level carrying an id and a name as strings. Each level
 * implements IPickerViewData, so the picker library reads an item's text through
 * getPickerViewText, which returns that level's name. The root list and every child list are null
 * until set, so code walking the tree must handle null or empty lists at any level.
 */
package com.brameria.intelligentCommunity.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The provinces, cities and districts of the address picker (assets/address.json).
 */
public class ProvinceBean {

    private List<ProvincesBean> provinces;

    public List<ProvincesBean> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<ProvincesBean> provinces) {
        this.provinces = provinces;
    }

    public static class ProvincesBean implements IPickerViewData {
        /**
         * Ids are strings, so leading zeros and letters are kept; compare them as text.
         */
        private String provinceId;
        private String provinceName;
        private List<CitysBean> citys;

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public List<CitysBean> getCitys() {
            return citys;
        }

        public void setCitys(List<CitysBean> citys) {
            this.citys = citys;
        }

        /**
         * Returns the name unchanged; a null provinceName gives the picker null text.
         */
        @Override
        public String getPickerViewText() {
            return provinceName;
        }

        /**
         * A static nested class, so a city holds no reference to its province; to find the parent,
         * keep the province's index alongside.
         */
        public static class CitysBean implements IPickerViewData {
            private String cityId;
            private String cityName;
            private List<DistrictsBean> districts;

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public List<DistrictsBean> getDistricts() {
                return districts;
            }

            public void setDistricts(List<DistrictsBean> districts) {
                this.districts = districts;
            }

            @Override
            public String getPickerViewText() {
                return cityName;
            }

            public static class DistrictsBean implements IPickerViewData {
                private String districtId;
                private String districtName;

                public String getDistrictId() {
                    return districtId;
                }

                public void setDistrictId(String districtId) {
                    this.districtId = districtId;
                }

                public String getDistrictName() {
                    return districtName;
                }

                public void setDistrictName(String districtName) {
                    this.districtName = districtName;
                }

                /**
                 * The leaf level, since districts hold no further list.
                 */
                @Override
                public String getPickerViewText() {
                    return districtName;
                }
            }
        }
    }
}
