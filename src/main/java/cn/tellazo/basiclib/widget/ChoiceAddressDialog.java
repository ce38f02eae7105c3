/*
 * Shows a bottom dialog where the user picks a province, a city and a district from three linked
 * wheels, all built from one packed string. The constructor splits that string into regions, sizes
 * the window and wires up the wheels. A province change rebuilds the city wheel, and a city change
 * rebuilds the district wheel, each reset to its first item. The finish button dismisses the
 * dialog and passes the three selected labels to the confirm listener. Cancelling goes through
 * Dialog's cancel path to the optional cancel listener.
 */
package cn.tellazo.basiclib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.widget.wheelview.WheelView;
import cn.tellazo.basiclib.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom sheet with province, city and district wheels. "完成" reports the three names; "取消"
 * and the back key report a cancel. setTitle sets the sheet's heading.
 */
public class ChoiceAddressDialog extends Dialog {

    /**
     * Province|city:district,district|city:... per entry, entries separated by ';'.
     */
    private static final String REGIONS = "北京市|北京市:东城区,西城区,朝阳区,海淀区,丰台区,石景山区;"
            + "天津市|天津市:和平区,河东区,河西区,南开区,河北区,红桥区;"
            + "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,普陀区,浦东新区;"
            + "重庆市|重庆市:渝中区,江北区,南岸区,沙坪坝区,九龙坡区,渝北区;"
            + "河北省|石家庄市:长安区,桥西区,新华区,裕华区|唐山市:路南区,路北区,丰润区;"
            + "山西省|太原市:小店区,迎泽区,杏花岭区,万柏林区|大同市:平城区,云冈区;"
            + "内蒙古自治区|呼和浩特市:新城区,回民区,玉泉区,赛罕区|包头市:昆都仑区,青山区,东河区;"
            + "辽宁省|沈阳市:和平区,沈河区,大东区,皇姑区,铁西区|大连市:中山区,西岗区,沙河口区,甘井子区;"
            + "吉林省|长春市:南关区,宽城区,朝阳区,二道区,绿园区|吉林市:昌邑区,龙潭区,船营区,丰满区;"
            + "黑龙江省|哈尔滨市:道里区,南岗区,道外区,香坊区,松北区|齐齐哈尔市:龙沙区,建华区,铁锋区;"
            + "江苏省|南京市:玄武区,秦淮区,建邺区,鼓楼区,栖霞区|苏州市:姑苏区,虎丘区,吴中区,相城区,吴江区;"
            + "浙江省|杭州市:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区|宁波市:海曙区,江北区,北仑区,镇海区,鄞州区;"
            + "安徽省|合肥市:瑶海区,庐阳区,蜀山区,包河区|芜湖市:镜湖区,弋江区,鸠江区;"
            + "福建省|福州市:鼓楼区,台江区,仓山区,马尾区,晋安区|厦门市:思明区,海沧区,湖里区,集美区,同安区,翔安区;"
            + "江西省|南昌市:东湖区,西湖区,青云谱区,青山湖区,新建区|九江市:濂溪区,浔阳区,柴桑区;"
            + "山东省|济南市:历下区,市中区,槐荫区,天桥区,历城区|青岛市:市南区,市北区,黄岛区,崂山区,李沧区,城阳区;"
            + "河南省|郑州市:中原区,二七区,管城回族区,金水区,惠济区|洛阳市:老城区,西工区,涧西区,洛龙区;"
            + "湖北省|武汉市:江岸区,江汉区,硚口区,汉阳区,武昌区,洪山区|宜昌市:西陵区,伍家岗区,点军区;"
            + "湖南省|长沙市:芙蓉区,天心区,岳麓区,开福区,雨花区|株洲市:荷塘区,芦淞区,石峰区,天元区;"
            + "广东省|广州市:荔湾区,越秀区,海珠区,天河区,白云区,黄埔区|深圳市:罗湖区,福田区,南山区,宝安区,龙岗区,盐田区;"
            + "广西壮族自治区|南宁市:兴宁区,青秀区,江南区,西乡塘区,良庆区|桂林市:秀峰区,叠彩区,象山区,七星区;"
            + "海南省|海口市:秀英区,龙华区,琼山区,美兰区|三亚市:海棠区,吉阳区,天涯区,崖州区;"
            + "四川省|成都市:锦江区,青羊区,金牛区,武侯区,成华区|绵阳市:涪城区,游仙区,安州区;"
            + "贵州省|贵阳市:南明区,云岩区,花溪区,乌当区,白云区,观山湖区|遵义市:红花岗区,汇川区,播州区;"
            + "云南省|昆明市:五华区,盘龙区,官渡区,西山区,呈贡区|大理白族自治州:大理市,祥云县,宾川县;"
            + "西藏自治区|拉萨市:城关区,堆龙德庆区,达孜区|日喀则市:桑珠孜区;"
            + "陕西省|西安市:新城区,碑林区,莲湖区,雁塔区,未央区,灞桥区|宝鸡市:渭滨区,金台区,陈仓区;"
            + "甘肃省|兰州市:城关区,七里河区,西固区,安宁区,红古区|天水市:秦州区,麦积区;"
            + "青海省|西宁市:城东区,城中区,城西区,城北区,湟中区|海东市:乐都区,平安区;"
            + "宁夏回族自治区|银川市:兴庆区,西夏区,金凤区|石嘴山市:大武口区,惠农区;"
            + "新疆维吾尔自治区|乌鲁木齐市:天山区,沙依巴克区,新市区,水磨沟区,头屯河区,米东区|克拉玛依市:独山子区,克拉玛依区,白碱滩区,乌尔禾区;"
            + "台湾省|台北市:中正区,大同区,中山区,松山区,大安区|高雄市:新兴区,前金区,苓雅区;"
            + "香港特别行政区|香港岛:中西区,湾仔区,东区,南区|九龙:油尖旺区,深水埗区,九龙城区,黄大仙区,观塘区;"
            + "澳门特别行政区|澳门半岛:花地玛堂区,圣安多尼堂区,大堂区,望德堂区,风顺堂区";

    /**
     * Required: the finish button calls it without a null check.
     */
    private final OnConfirmAddressListener confirmListener;
    /**
     * Not final, and read only when a cancel happens, so it can be set after construction.
     */
    private OnCancelAddressListener cancelListener;
    private final TextView titleView;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView areaWheel;
    /** [province][0] = province name, [province][1..] = "city:district,district". */
    private final String[][] regions;

    public ChoiceAddressDialog(Context context, OnConfirmAddressListener confirmListener) {
        super(context, R.style.NormalDialogStyle);
        this.confirmListener = confirmListener;
        // Parsing example: the 河北省 entry splits on '|' into {"河北省", "石家庄市:长安区,...",
        // "唐山市:路南区,路北区,丰润区"}. So regions[i].length is one more than its number of cities.
        String[] provinces = REGIONS.split(";");
        regions = new String[provinces.length][];
        for (int i = 0; i < provinces.length; i++) {
            regions[i] = provinces[i].split("\\|");
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding and setting a MATCH_PARENT width lets the dialog span the
        // full width at the bottom. The new params take effect only through setAttributes.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        titleView = view.findViewById(R.id.tv_title);
        provinceWheel = view.findViewById(R.id.wv_year);
        cityWheel = view.findViewById(R.id.wv_month);
        areaWheel = view.findViewById(R.id.wv_day);
        List<String> provinceNames = new ArrayList<>();
        for (String[] province : regions) {
            provinceNames.add(province[0]);
        }
        provinceWheel.setViewAdapter(new NamesAdapter(context, provinceNames));
        // Fills the city and district wheels once for province 0, before the listeners are
        // attached, so they are not empty on first show.
        showCities();
        provinceWheel.addChangingListener((wheel, oldValue, newValue) -> showCities());
        cityWheel.addChangingListener((wheel, oldValue, newValue) -> showAreas());

        // cancel() goes through Dialog's cancel path, so the OnCancelListener below fires, the
        // same as for the back key.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancel());
        view.findViewById(R.id.tv_finish).setOnClickListener(v -> {
            // dismiss does not trigger the cancel listener, so a confirmed choice never reports a
            // cancel as well.
            dismiss();
            confirmListener.onConfirm(name(provinceWheel), name(cityWheel), name(areaWheel));
        });
        setOnCancelListener(d -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnCancelAddressListener(OnCancelAddressListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void showCities() {
        String[] province = regions[provinceWheel.getCurrentItem()];
        List<String> cities = new ArrayList<>();
        for (int i = 1; i < province.length; i++) {
            // Keeps the text before ':'. For "唐山市:路南区,路北区,丰润区" that is "唐山市".
            cities.add(province[i].substring(0, province[i].indexOf(':')));
        }
        cityWheel.setViewAdapter(new NamesAdapter(getContext(), cities));
        // Reset before showAreas, which indexes regions by the city position plus one. A city
        // index of 1 left over from a two-city province would point past the single city of a
        // province such as 北京市.
        cityWheel.setCurrentItem(0);
        showAreas();
    }

    private void showAreas() {
        // The +1 skips the province name at index 0.
        String city = regions[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem() + 1];
        areaWheel.setViewAdapter(new NamesAdapter(getContext(),
                Arrays.asList(city.substring(city.indexOf(':') + 1).split(","))));
        areaWheel.setCurrentItem(0);
    }

    private static String name(WheelView wheel) {
        // Reads the label the current adapter gives for the selected item, so the reported names
        // match what the wheels show. String.valueOf turns a null label into "null".
        return String.valueOf(wheel.getViewAdapter().getItemLabel(wheel.getCurrentItem()));
    }

    public interface OnConfirmAddressListener {
        void onConfirm(String province, String city, String area);
    }

    public interface OnCancelAddressListener {
        void onCancel();
    }

    /**
     * Serves a fixed list of names to a wheel by index. A new adapter is built whenever the list
     * behind a wheel changes.
     */
    private static class NamesAdapter extends AbstractWheelTextAdapter {
        private final List<String> names;

        NamesAdapter(Context context, List<String> names) {
            super(context);
            this.names = names;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return names.get(index);
        }

        @Override
        public int getItemsCount() {
            return names.size();
        }
    }
}
