/*
 * Shows one outlet's details and technicians, and offers navigation to it. onCreate reads the
 * account uuid and coordinates from the intent, sends the detail request and builds gpsEnd, which
 * the control button passes to ServerPointRoutePlanActivity. A 200 response is parsed into
 * serverPointDetail. initViewData then fills the list header, the technician adapter, and gpsEnd's
 * address and name. Tapping a technician row opens TechnicianInfoActivity with that technician's
 * id.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.TechnicianAdapter;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.ServerPointDetail;
import com.solnenor.hylobatidae.bean.parser.ServerPointDetailParser;
import com.solnenor.hylobatidae.utils.ImageUtils;
import com.solnenor.hylobatidae.utils.gps.GpsInfo;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;

public class ServerPointDetailActivity extends ToolBarActivity {
	private ImageView serverPointImg;
	private TextView TVServerPointName;
	private TextView TVServerPointScore;
	private RatingBar spRatingBar;
	private TextView pointAddress;
	private TextView pointRange;
	private TextView pointTime;
	private TextView pointPhone;
	private TextView pointComplaint;
	private ListView technicianList;
	/**
	 * Null until a detail response with state 200 arrives; initViewData and the row click both
	 * read it.
	 */
	private ServerPointDetail serverPointDetail;
	private String accountUuid;

	/**
	 * Starts with coordinates only; the address and name are added once the detail loads.
	 */
	private GpsInfo gpsEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_point_detail);
		setTitle(getString(R.string.server_point_introduce));

		accountUuid = getIntent().getStringExtra("accountUuid");
		requestPointDetail();
		// Missing coordinates default to 0.
		double longitude = getIntent().getDoubleExtra("long", 0);
		double latitude = getIntent().getDoubleExtra("lat", 0);
		// The constructor takes latitude first, then longitude.
		gpsEnd = new GpsInfo(latitude, longitude);
		// The listener is set before the data loads, so a tap before the response passes gpsEnd
		// with coordinates only.
		setControlButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServerPointDetailActivity.this, ServerPointRoutePlanActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("endGps", gpsEnd);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initView() {
		View headerView = getLayoutInflater().inflate(R.layout.activity_server_point_detail_header, null);
		serverPointImg = (ImageView) headerView.findViewById(R.id.serverPointImg);
		TVServerPointName = (TextView) headerView.findViewById(R.id.TVServerPointName);
		TVServerPointScore = (TextView) headerView.findViewById(R.id.TVServerPointScore);
		pointAddress = (TextView) headerView.findViewById(R.id.pointAddress);
		pointRange = (TextView) headerView.findViewById(R.id.pointRange);
		pointTime = (TextView) headerView.findViewById(R.id.pointTime);
		pointPhone = (TextView) headerView.findViewById(R.id.pointPhone);
		pointComplaint = (TextView) headerView.findViewById(R.id.pointComplaint);
		spRatingBar = (RatingBar) headerView.findViewById(R.id.spRatingBar);
		// Indicator mode shows the score without letting the user change it.
		spRatingBar.setIsIndicator(true);
		technicianList = (ListView) findViewById(R.id.technicianList);
		// Passing false as isSelectable keeps the header from acting as a selectable or clickable
		// list item.
		technicianList.addHeaderView(headerView, null, false);
	}

	@Override
	public void initControl() {
		technicianList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1 skips the header view
				ActivityLauncher.startActivityWithInt(ServerPointDetailActivity.this,
						TechnicianInfoActivity.class, "technician_id",
						serverPointDetail.getTechnicians().get(position - 1).getServiceTechnicianId());
			}
		});
	}

	public void initViewData() {
		ImageUtils.displayImage(serverPointDetail.getAccountImage(), serverPointImg,
				R.drawable.img_server_point, R.drawable.img_server_point);
		TVServerPointName.setText(serverPointDetail.getAccountName());
		// The average is cast to float before the suffix is joined, so 4.5 shows as 4.5分 and 4
		// shows as 4.0分.
		TVServerPointScore.setText((float) serverPointDetail.getAccountAverage() + "分");
		spRatingBar.setRating((float) serverPointDetail.getAccountAverage());
		pointAddress.setText("网点地址：" + serverPointDetail.getAccountAddress());
		pointRange.setText("服务区域：" + serverPointDetail.getAccountRange());
		pointTime.setText("服务时间：" + serverPointDetail.getAccountTime());
		pointPhone.setText("服务电话：" + serverPointDetail.getAccountPhone());
		pointComplaint.setText("投诉电话：" + serverPointDetail.getAccountComplaint());

		TechnicianAdapter technicianAdapter = new TechnicianAdapter(this);
		// The adapter gets the same list that the row click indexes into, so rows line up with
		// technicians after the header offset.
		technicianAdapter.setItems(serverPointDetail.getTechnicians());
		technicianList.setAdapter(technicianAdapter);

		// The button label is set only once the data is shown.
		setControlText(getString(R.string.navigate));

		// Completes gpsEnd in place; the button listener holds the same object, so later taps pass
		// these values.
		gpsEnd.setAddress(serverPointDetail.getAccountAddress());
		gpsEnd.setServerName(serverPointDetail.getAccountName());
	}

	private void requestPointDetail() {
		showLoading("加载中...");
		// Only state 200 fills the views; any other state leaves them as laid out.
		getHttpRequest().getPointDetail(accountUuid, new ApiResponseHandler(this) {
			@Override
			public void onResult(BaseBean baseBean, String msg) {
				super.onResult(baseBean, msg);
				if (baseBean.getState() == 200) {
					serverPointDetail = (new ServerPointDetailParser()).parse(baseBean.getResultStr());
					initViewData();
				}
			}
		});
	}
}
