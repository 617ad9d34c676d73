/*
 * Lets the user pick a province, city and district from three linked wheels filled from the
 * city.json asset. onCreate loads the file into cityJson, and parseCityList turns it into a
 * provinces array and two maps: province to cities, and city to districts. The wheels are then
 * wired so that each change refreshes the wheels below it. updateCityWheel and updateAreaWheel
 * keep selectedProvince, selectedCity and selectedArea in step with the wheels, and showChoose
 * shows the three joined.
 */
package com.veltezo.paysdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.veltezo.paysdk.view.wheel.widget.OnWheelChangedListener;
import com.veltezo.paysdk.view.wheel.widget.WheelView;
import com.veltezo.paysdk.view.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setContentLayout supplies sdk_view_wheel, which holds the three wheel ids looked up in onCreate.
 */
public class UIPickerViewActivity extends BasePopupActivity implements OnWheelChangedListener {

    /** 省的WheelView控件 */
    private WheelView provinceWheel;

    /** 市的WheelView控件 */
    private WheelView cityWheel;

    /** 区的WheelView控件 */
    private WheelView areaWheel;

    /** 所有省 */
    private String[] provinces;

    /** key - 省 value - 市 */
    private Map<String, String[]> cityMap = new HashMap<String, String[]>();

    /** key - 市 values - 区 */
    private Map<String, String[]> areaMap = new HashMap<String, String[]>();

    /**
     * Parsed file contents. They are needed only until parseCityList, which clears them.
     */
    private JSONObject cityJson;

    private String selectedProvince;

    private String selectedCity;

    private String selectedArea = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载JSON
        loadCityJson();
        provinceWheel = (WheelView) findViewById(R.id.sdk_id_province);
        cityWheel = (WheelView) findViewById(R.id.sdk_id_city);
        areaWheel = (WheelView) findViewById(R.id.sdk_id_area);

        // Fills provinces and both maps. This must happen before the province adapter below is
        // created from provinces.
        parseCityList();

        // 设置省Wheel的适配器
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
        // 添加WheelView改变的监听器
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        areaWheel.addChangingListener(this);
        
        // Each wheel shows five rows at a time.
        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        areaWheel.setVisibleItems(5);
        
        // updateCityWheel already ends by calling updateAreaWheel, so the next call works out the
        // same district values again.
        updateCityWheel();
        updateAreaWheel();
    }

    private void updateAreaWheel() {
        if (null != cityWheel) {
            // The city index is looked up in the selected province's list. A province with no list
            // gives an empty city name.
            int cityCurrentItem = cityWheel.getCurrentItem();
            String[] cities = this.cityMap.get(this.selectedProvince);
            this.selectedCity = cities == null ? "" : cities[cityCurrentItem];
        }
        String[] values = this.areaMap.get(this.selectedCity);
        // A city with no districts, or the blank placeholder city, gets one blank entry. This
        // keeps the wheel non-empty and values[0] defined.
        if (values == null) {
            values = new String[] { "" };
        }
        // 设置区Wheel的适配器
        areaWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, values));
        // 设置当前选中的item
        areaWheel.setCurrentItem(0);
        // Resetting the wheel to item 0 also sets selectedArea to its first entry, so the field
        // matches the wheel.
        this.selectedArea = values[0];
    }

    private void updateCityWheel() {
        // 获取省当前选择的item
        int provinceCurrentItem = provinceWheel.getCurrentItem();
        this.selectedProvince = this.provinces[provinceCurrentItem];
        String cities[] = cityMap.get(this.selectedProvince);
        // A province whose entry lacked "c" has no cityMap entry, so it shows one blank city.
        if (cities == null) {
            cities = new String[] { "" };
        }
        // 设置市Wheel的适配器
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // 设置当前选中的item
        cityWheel.setCurrentItem(0);

        // Cascades the change so the district wheel follows the new city at item 0.
        updateAreaWheel();
    }

    /**
     * <p>
     * Description: 解析cityList 1.province name is p 2.cities are c, city name is n 3.areas are a, area name is s
     */
    private void parseCityList() {
        try {
            // Expected shape: {"citylist":[{"p":province,"c":[{"n":city,"a":[{"s":district}]}]}]}.
            JSONArray provinceArray = cityJson.getJSONArray("citylist");
            this.provinces = new String[provinceArray.length()];
            for (int index = 0; index < provinceArray.length(); index++) {
                JSONObject p = provinceArray.getJSONObject(index);
                String pname = p.getString("p");
                this.provinces[index] = pname;
                JSONArray cityArray = null;
                try {
                    cityArray = p.getJSONArray("c");
                } catch (Exception e) {
                    // A province without "c" keeps its name in provinces but gets no cityMap
                    // entry.
                    continue;
                }
                String[] cityNames = new String[cityArray.length()];
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject c = cityArray.getJSONObject(j);
                    String cname = c.getString("n");
                    cityNames[j] = cname;
                    JSONArray areaArray = null;
                    try {
                        areaArray = c.getJSONArray("a");
                    } catch (Exception e) {
                        // A city without "a" keeps its slot in cityNames but gets no areaMap
                        // entry.
                        continue;
                    }
                    String[] areaNames = new String[areaArray.length()];
                    for (int k = 0; k < areaArray.length(); k++) {
                        JSONObject area = areaArray.getJSONObject(k);
                        String aname = area.getString("s");
                        areaNames[k] = aname;
                    }
                    // Keyed by city name, which is what updateAreaWheel looks up through
                    // selectedCity.
                    this.areaMap.put(cname, areaNames);
                }

                this.cityMap.put(pname, cityNames);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed tree is dropped once the maps are built.
        this.cityJson = null;
    }

    /**
     * <p>
     * Description: 从文件中加载城市列表数据
     */
    private void loadCityJson() {
        try {
            InputStream myFile = getAssets().open("city.json");
            // The buffer is sized by available() and filled by a single read. The bytes are
            // decoded with the platform default charset.
            byte[] buffer = new byte[myFile.available()];
            myFile.read(buffer);
            String json = new String(buffer);
            myFile.close();
            cityJson = new JSONObject(json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change cascades to city and district, and a city change to district. A
        // district change only updates selectedArea from newValue.
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            updateAreaWheel();
        } else if (wheel == areaWheel) {
            String[] areas = this.areaMap.get(this.selectedCity);
            // The blank placeholder district has no areaMap entry, so selectedArea becomes empty.
            this.selectedArea = areas == null ? "" : areas[newValue];
        }
    }

    public void showChoose(View v) {
        // The three names are joined with no separator between them.
        Toast.makeText(this, this.selectedProvince + this.selectedCity + this.selectedArea, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.sdk_view_wheel);
    }
}
