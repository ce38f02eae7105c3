/*
 * Shows where a parent's children are on an AMap 2D map. On creation it picks the child to show:
 * the one named by the "uuid" extra, or else from the cached child list, with an avatar strip when
 * there is more than one child. It passes that child's point to addMarket, which clears the map,
 * starts a reverse-geocode whose result fills the two address texts, and adds an avatar marker
 * once the image loads. A one-minute timer calls getKidApi, which refreshes the cache from the
 * server and runs the same selection again. setLocation reports "1" on open and "0" on back, and
 * the MapView must get each activity lifecycle call forwarded.
 */
package cn.tellazo.bzshparent.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.TargetRewardServiceFactory;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.BaseResponse;
import cn.tellazo.basiclib.pojo.ChildListBody;
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.SizeUtils;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.basiclib.widget.statubar.StatusBarUtil;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.entity.ChildsLocation;
import cn.tellazo.bzshparent.widght.NavDialog;
import cn.tellazo.user.adapter.AvatarAdapter;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.shehuan.niv.NiceImageView;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class ChildMapActivity extends AppCompatActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings; //定义一个UiSettings对象
    private MyLocationStyle myLocationStyle;
    private TextView locationView, addressView, navView;
    /**
     * Empty or null means account mode, where every cached child is a candidate; otherwise only
     * the child with this uuid is shown, and a miss finishes the screen.
     */
    private String uuid = "";
    private View oneChildView;
    private View childListView;
    /**
     * The one-minute refresh timer: getKidData replaces it and onDestroy disposes it.
     */
    private Disposable mPollDisposable;
    private Disposable mKidDisposable;
    private RecyclerView childList;
    private AvatarAdapter childAdapter;
    private List<ChildsLocation> array;
    /**
     * Avatar URL for the next marker; each caller sets it just before addMarket, because the
     * marker image is loaded from it.
     */
    private String avatar;

    /**
     * The last point passed to addMarket, handed to NavDialog; it stays 0 until a child has been
     * marked.
     */
    private double lat = 0;
    private double lng = 0;
    /**
     * Counts addMarket calls, so only the latest call's avatar load adds its marker.
     */
    private int markerLoads = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_map);
        uuid = getIntent().getStringExtra("uuid");
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        mMapView = findViewById(R.id.map);
        locationView = findViewById(R.id.tv_location);
        addressView = findViewById(R.id.tv_address);
        navView = findViewById(R.id.tv_nav);
        oneChildView = findViewById(R.id.fl_one_child_view);
        childListView = findViewById(R.id.rl_child_list_view);
        childList = findViewById(R.id.childList);

        // Horizontal avatar strip, used only when account mode has more than one child.
        childList.setLayoutManager(new RxLinearLayoutManager(
                ChildMapActivity.this, LinearLayoutManager.HORIZONTAL, false));
        childAdapter = new AvatarAdapter(R.layout.user_item_study_avatar);
        // Tapping an avatar moves the marker to that child, using the location fields of the
        // tapped entity.
        childAdapter.setChangeChildListener(new AvatarAdapter.ChildChangeListener() {
            @Override
            public void onChange(@NotNull TargetRewardChildEntity entity) {
                avatar = entity.getAvatar();
                addMarket(entity.getLatitude(), entity.getLongitude());
            }
        });
        navView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets whatever address text is showing and the last marked point, so
                // before any marker it receives 0, 0.
                NavDialog dialog = new NavDialog();
                dialog.init(ChildMapActivity.this);
                dialog.setAddress(addressView.getText().toString());
                dialog.setLatLng(lat, lng);
                dialog.show();

            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.iv_onback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        childList.setAdapter(childAdapter);

        // MapView.onCreate must run before getMap and gets the saved state so the map can restore
        // itself.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();


        mUiSettings.setZoomControlsEnabled(true);

        // Selection rule: in account mode, more than one child uses the strip, exactly one hides
        // the strip and marks that child, and zero shows the single-child panel with no marker;
        // with a uuid, a miss in the cache shows a toast and finishes.
        if (StringUtils.isEmpty(uuid)) {
            List<TargetRewardChildEntity> childs = DKUserManager.getChild().getListJson();
            if (childs.size() > 1) {
                initLocation();
            } else {
                oneChildView.setVisibility(View.VISIBLE);
                childListView.setVisibility(View.GONE);

                if (childs.size() > 0) {
                    avatar = childs.get(0).getAvatar();
                    addMarket(childs.get(0).getLatitude(), childs.get(0).getLongitude());
                }
            }
        } else {
            TargetRewardChildEntity child = queryChild();
            if (child == null) {
                ToastUtils.showShort("未查询到孩子");
                finish();
            } else {
                oneChildView.setVisibility(View.VISIBLE);
                childListView.setVisibility(View.GONE);
                avatar = child.getAvatar();
                addMarket(child.getLatitude(), child.getLongitude());

            }
        }
        // Order: start the timer, report "1", then fetch once right away so the cached positions
        // are refreshed without waiting a full minute.
        getKidData();
        setLocation("1");
        getKidApi();

    }

    /**
     * Observable.interval first emits after one minute and then every minute, for example at 1, 2
     * and 3 minutes, and each tick calls getKidApi on the main thread.
     */
    private void getKidData() {
        // Disposing the old timer first leaves at most one timer running if this is called again.
        if (mPollDisposable != null && !mPollDisposable.isDisposed()) {
            mPollDisposable.dispose();
        }
        mPollDisposable = Observable.interval(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getKidApi();
                    }
                });
    }

    /**
     * Account mode sends an empty child id and "1"; uuid mode sends the uuid and an empty string.
     * Both responses are ignored, except that a call with "0" closes the screen.
     */
    private void setLocation(final String location) {
        if (StringUtils.isEmpty(uuid)) {
            TargetRewardServiceFactory.kidLocation(location, "", "1").subscribe(new Consumer<BaseResponse<String>>() {
                @Override
                public void accept(BaseResponse<String> response) throws Exception {
                    // The "0" call from onBackPressed finishes on a response and on an error
                    // alike, so back leaves whether or not the report succeeds.
                    if (location == "0") {
                        finish();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (location == "0") {
                        finish();
                    }

                }
            });
        } else {
            TargetRewardServiceFactory.kidLocation(location, uuid, "").subscribe(new Consumer<BaseResponse<String>>() {
                @Override
                public void accept(BaseResponse<String> response) throws Exception {
                    if (location == "0") {
                        finish();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (location == "0") {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Does nothing when logged out. Otherwise it rewrites the cached child list from the server
     * and runs the same selection as onCreate on the fresh list; errors are swallowed, so the last
     * marker and texts stay.
     */
    private void getKidApi() {
        if (!DKUserManager.isLogined()) {
            return;
        }
        mKidDisposable = TargetRewardServiceFactory.kidList().subscribe(new Consumer<BaseListResponse<TargetRewardChildEntity>>() {
            @Override
            public void accept(BaseListResponse<TargetRewardChildEntity> kidListResponse) throws Exception {
                ChildListBody childListBody = new ChildListBody();
                // The cache must be updated before the selection below, because initLocation and
                // queryChild() read it back through getListJson.
                childListBody.setList(JSON.toJSONString(kidListResponse.getList()));
                DKUserManager.updateChildList(childListBody);
                if (StringUtils.isEmpty(uuid)) {
                    //更新位置
                    List<TargetRewardChildEntity> childs = kidListResponse.getList();
                    if (childs.size() > 1) {
                        initLocation();
                    } else {
                        oneChildView.setVisibility(View.VISIBLE);
                        childListView.setVisibility(View.GONE);

                        if (childs.size() > 0) {
                            avatar = childs.get(0).getAvatar();
                            addMarket(childs.get(0).getLatitude(), childs.get(0).getLongitude());
                        }
                    }
                } else {
                    // Checks the fresh list, so a child that has left the server list closes the
                    // screen even after the screen has been shown.
                    TargetRewardChildEntity child = queryChild(kidListResponse.getList());
                    if (child == null) {
                        ToastUtils.showShort("未查询到孩子");
                        finish();
                    } else {
                        oneChildView.setVisibility(View.VISIBLE);
                        childListView.setVisibility(View.GONE);
                        avatar = child.getAvatar();
                        addMarket(child.getLatitude(), child.getLongitude());

                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Returns the first child whose uuid equals the extra, or null when none does;
     * StringUtils.equals also accepts null ids.
     */
    private TargetRewardChildEntity queryChild(List<TargetRewardChildEntity> childListBody) {
        for (TargetRewardChildEntity child : childListBody) {
            if (StringUtils.equals(child.getUuid(), uuid)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Same search as above, over the cached list instead of a server response.
     */
    private TargetRewardChildEntity queryChild() {
        ChildListBody childListBody = DKUserManager.getChild();
        for (TargetRewardChildEntity child : childListBody.getListJson()) {
            if (StringUtils.equals(child.getUuid(), uuid)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Fills the avatar list from the cache and marks the child chosen in the list (the first until
     * one is chosen, or when the chosen place is gone); a null or empty list adds no marker.
     */
    private void initLocation() {
        ChildListBody child = DKUserManager.getChild();
        List<TargetRewardChildEntity> childs = child.getListJson();
        childAdapter.setNewData(childs);

        if (childs != null && childs.size() > 0) {
            // For example, if the selection was 2 and the refreshed list has 2 entries, the
            // selection resets to 0.
            if (childAdapter.getSelectPos() >= childs.size()) {
                childAdapter.setSelectPos(0);
            }
            TargetRewardChildEntity chosen = childs.get(childAdapter.getSelectPos());
            avatar = chosen.getAvatar();
            addMarket(chosen.getLatitude(), chosen.getLongitude());
        }
    }

    /**
     * Clears the map and records the point. The address lookup runs even for 0 so the text still
     * updates. An exact 0 latitude or longitude adds no marker. The marker appears only after the
     * avatar loads; a failed load leaves the map empty, and a load that a later call overtook adds
     * nothing.
     */
    private void addMarket(final double lat, final double lng) {
        // Clearing first means at most one marker is on the map, and a move to a 0 point still
        // removes the old marker.
        aMap.clear();
        // Token for this call: if two calls come in quickly, markerLoads becomes 2, and the first
        // image callback sees 1 != 2 and adds nothing.
        final int load = ++markerLoads;
        this.lat = lat;
        this.lng = lng;
        queryAddress(lat, lng);
        if (lat == 0 || lng == 0) {
            return;
        }
        // This view is only the Glide target; onResourceReady builds the marker from a new view of
        // the same layout.
        View v = getLayoutInflater().inflate(R.layout.layout_location, null);
        NiceImageView imageView = v.findViewById(R.id.iv_avatar);
        GlideUtils.loadCircleImage(this, avatar, imageView, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                // Returning false lets Glide go on with its own failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // A later addMarket has already taken over, so this image must not add a marker at
                // the old point.
                if (load != markerLoads) {
                    return false;
                }
                MarkerOptions markerOption = new MarkerOptions();
                LatLng latLng = new LatLng(lat, lng);

                View v = getLayoutInflater().inflate(R.layout.layout_location, null);
                NiceImageView imageView = v.findViewById(R.id.iv_avatar);

                imageView.setImageDrawable(resource);
                // The marker bitmap is 58 by 69 dp; at a density of 3 that is about 174 by 207
                // pixels.
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(createBitmap(
                        v, SizeUtils.dp2px(ChildMapActivity.this, 58), SizeUtils.dp2px(ChildMapActivity.this, 69))));
                markerOption.position(latLng);

                // Centres on the child at zoom 18 with a 30 degree tilt and bearing 0.
                CameraPosition mCameraPosition = new CameraPosition(new LatLng(lat, lng), 18, 30, 0);
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(mCameraPosition);


                aMap.addMarker(markerOption);
                aMap.animateCamera(mCameraUpdate);
                // Returning false lets Glide also set the drawable on its own target view.
                return false;
            }
        });
    }

    /**
     * Measures the view exactly at width by height, lays it out at the origin and draws it into an
     * ARGB_8888 bitmap, so the view does not need to be attached to a window; the transparent fill
     * keeps the area outside the drawn content see-through.
     */
    public Bitmap createBitmap(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.TRANSPARENT);
        v.draw(c);

        return bitmap;
    }

    private void queryAddress(double lat, double lng) {

        // A new search object is made for each lookup, and its result arrives in
        // onRegeocodeSearched on this activity.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);

        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly: it reports "0", and setLocation finishes the
        // activity when that request returns or fails.
        setLocation("0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing both subscriptions stops further ticks, and a pending child-list response can
        // no longer touch the destroyed views.
        if (mPollDisposable != null && !mPollDisposable.isDisposed()) {
            mPollDisposable.dispose();
        }
        if (mKidDisposable != null && !mKidDisposable.isDisposed()) {
            mKidDisposable.dispose();
        }
        // MapView needs onDestroy, onResume, onPause and onSaveInstanceState forwarded from the
        // activity.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //固定竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A null result puts the offline message in both texts. Otherwise the first POI title goes
        // to the location text only when there are POIs, so an empty POI list leaves the previous
        // title; the address text always gets the formatted address. The result code is not
        // checked.
        if (regeocodeResult == null) {
            addressView.setText("孩子未联网或者未打开定位");
            locationView.setText("孩子未联网或者未打开定位");
        } else {
            // These getter calls discard their results and change nothing on screen.
            regeocodeResult.getRegeocodeAddress().getAois();// 兴趣点节点列表
            regeocodeResult.getRegeocodeAddress().getCrossroads();// 路口名节点列表
            List<PoiItem> poiName = regeocodeResult.getRegeocodeAddress().getPois();// 兴趣点节点列表
            regeocodeResult.getRegeocodeAddress().getRoads();// 道路名节点列表
            regeocodeResult.getRegeocodeAddress().getBusinessAreas();// 商圈名节点列表
            // Logs the POI list as JSON under the tag ChildMap.
            Log.d("ChildMap", JSON.toJSONString(poiName));
            if (poiName != null && !poiName.isEmpty()) {
                locationView.setText(poiName.get(0).getTitle());
            }
            addressView.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }


    }

    /**
     * Only reverse geocoding is requested, so this forward-geocode callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }
}
