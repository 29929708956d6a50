/*
 * Lets the user pick a car brand, then a sub-brand, and broadcasts the chosen sub-brand. The brand
 * list loads from the API on create and on pull-to-refresh, is sorted by the letter list view and
 * is kept in carList. Tapping a brand loads its sub-brands into the adapter of the end drawer and
 * opens that drawer. The selection callback for SubBrandAdapter posts the picked map on the
 * default EventBus and closes the screen. Back, from the toolbar or the system, closes an open
 * drawer before it leaves, and swipe-back is off while the drawer is open.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.SubBrandAdapter;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Brand;
import com.solnenor.hylobatidae.bean.entity.SubBrand;
import com.solnenor.hylobatidae.bean.parser.BrandListParser;
import com.solnenor.hylobatidae.bean.parser.SubBrandListParser;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.view.letterListView.LetterListView;
import com.solnenor.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCarActivity extends ToolBarActivity {
	private DrawerLayout mdrawerLayout;

	private LetterListView carListView;

	private ListView subBrand;

	private ArrayList<Brand> carList;

	private SubBrandAdapter.BrandSelectListener brandSelectListener;

	private SubBrandAdapter subBrandApt;

	private ArrayList<SubBrand> subBrands;

	/**
	 * Row position of the last brand tapped; -1 means none yet, which forces a sub-brand query on
	 * the first tap.
	 */
	private int lastPosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.select_car));
		setContentView(R.layout.activity_select_car);
		subBrands = new ArrayList<>();
		subBrandApt = new SubBrandAdapter(this, brandSelectListener);
		// subBrand must already be bound by initView when this line runs, or it throws.
		subBrand.setAdapter(subBrandApt);
		queryCarList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		mdrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		carListView = (LetterListView) findViewById(R.id.carList);
		subBrand = (ListView) findViewById(R.id.subBrand);
	}

	@Override
	public void initControl() {
		carListView.setPullToRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				queryCarList();
			}
		});
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the same brand again only reopens the drawer and keeps the sub-brands
				// already loaded, unless none were loaded. A different brand clears the old rows
				// first, so they don't show while the new ones load.
				if(lastPosition == -1 || lastPosition != position || subBrandApt.getCount() == 0){
					subBrandApt.setItems(new ArrayList<SubBrand>());
					// List positions run one ahead of carList, so tapping row 1 reads carList
					// index 0.
					querySubBrandList(carList.get(position - 1).getCartypeid());
				}
				mdrawerLayout.openDrawer(Gravity.END);
				lastPosition = position;
			}
		});
		brandSelectListener = new SubBrandAdapter.BrandSelectListener() {
			@Override
			public void onSelectionChanged(HashMap<Integer, Object> bean) {
				// Subscribers receive the selected sub-brand as this HashMap, and finishing right
				// after returns to the screen that opened this one.
				EventBus.getDefault().post(bean);
				finish();
			}
		};
		setBackButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mdrawerLayout.isDrawerOpen(Gravity.END)){
					mdrawerLayout.closeDrawer(Gravity.END);
				}else{
					finish();
				}
			}
		});

		mdrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Swipe-back is disabled only for as long as the end drawer is open.
				getSwipeBackLayout().setEnableGesture(false);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getSwipeBackLayout().setEnableGesture(true);
			}
		});
	}

	private void queryCarList() {
		((MApplication)getApplication()).getApiService().queryBrandList(new ApiResponseHandler(this){
			@Override
			public void onResult(BaseBean bean, String s) {
				super.onResult(bean, s);
				// The refresh indicator is stopped whatever the outcome; the failure path below
				// does the same.
				carListView.completeRefresh();
				// A non-200 state or a zero total leaves carList as it was, so taps still index
				// the previous brands.
				if(bean.getState() != 200 || bean.getTotal()==0){
				}else{
					carList = (new BrandListParser()).parseList(bean.getResultStr());
					// The sorted result is kept in carList, since the tap handler indexes carList
					// by row position.
					carList = carListView.sortList(carList);
				}
			}

			@Override
			public void onRequestFailed() {
				super.onRequestFailed();
				carListView.completeRefresh();
			}
		});
	}

	private void querySubBrandList(int brandId) {
		// A loading dialog shows while the sub-brands are fetched.
		showLoading("加载车型中...");
		((MApplication)getApplication()).getApiService().querySubBrandList(brandId, new ApiResponseHandler(this) {
			@Override
			public void onResult(BaseBean bean, String s) {
				super.onResult(bean, s);
				hideLoading();
				if(bean.getState() == 200){
					// The parsed list replaces the adapter items wholesale. On any other state the
					// rows cleared by the tap handler stay empty, and tapping the same brand again
					// queries again because the count is 0.
					subBrands = new SubBrandListParser().parseList(bean.getResultStr());
					subBrandApt.setItems(subBrands);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back closes the drawer first and leaves the screen only on a second press.
		if(mdrawerLayout.isDrawerOpen(Gravity.END)){
			mdrawerLayout.closeDrawer(Gravity.END);
		}else {
			super.onBackPressed();
		}
	}
}
