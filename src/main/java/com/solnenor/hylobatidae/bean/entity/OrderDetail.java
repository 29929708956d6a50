/*
 * Groups one order's basic OrderInfo with its image list and its list of service entries, where
 * each entry pairs a main item with a child item. The three nested types are non-static inner
 * classes, so every instance of them is tied to an enclosing OrderDetail and must be created
 * through one, for example detail.new OrderDetailImage().
 */
package com.solnenor.hylobatidae.bean.entity;

import java.util.List;

public class OrderDetail {

	/** 订单基本信息 */
	private OrderInfo orderinfo;

	/** 订单的图片信息 */
	private List<OrderDetailImage> images;

	/** 当前订单的服务 */
	private List<OrderDetailServerItem> serverItems;

	public OrderInfo getOrderinfo() {
		return orderinfo;
	}

	public void setOrderinfo(OrderInfo orderinfo) {
		this.orderinfo = orderinfo;
	}

	public List<OrderDetailImage> getImages() {
		return images;
	}

	public void setImages(List<OrderDetailImage> images) {
		this.images = images;
	}

	public List<OrderDetailServerItem> getServerItems() {
		return serverItems;
	}

	public void setServerItems(List<OrderDetailServerItem> serverItems) {
		this.serverItems = serverItems;
	}

	/**
	 * Holds one image URL for the order; the no-argument constructor leaves it null.
	 */
	public class OrderDetailImage {
		private String orderImageUrl;

		public OrderDetailImage() {
		}

		public String getOrderImageUrl() {
			return orderImageUrl;
		}

		public void setOrderImageUrl(String orderImageUrl) {
			this.orderImageUrl = orderImageUrl;
		}

	}

	/**
	 * Pairs two detail records of the same type, item and sonItem; either stays null if never set.
	 */
	public class OrderDetailServerItem {
		private OrderDetailServerItemDetail item;
		private OrderDetailServerItemDetail sonItem;

		public OrderDetailServerItemDetail getItem() {
			return item;
		}

		public void setItem(OrderDetailServerItemDetail item) {
			this.item = item;
		}

		public OrderDetailServerItemDetail getSonItem() {
			return sonItem;
		}

		public void setSonItem(OrderDetailServerItemDetail sonItem) {
			this.sonItem = sonItem;
		}

	}

	public class OrderDetailServerItemDetail {
		private int serverId;
		private String serverName;
		/**
		 * The price is a float, so values such as 0.1 are stored approximately.
		 */
		private float serverCurrentPrice;
		private int serverTypeId;

		public int getServerId() {
			return serverId;
		}

		public void setServerId(int serverId) {
			this.serverId = serverId;
		}

		public String getServerName() {
			return serverName;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public float getServerCurrentPrice() {
			return serverCurrentPrice;
		}

		public void setServerCurrentPrice(float serverCurrentPrice) {
			this.serverCurrentPrice = serverCurrentPrice;
		}

		public int getServerTypeId() {
			return serverTypeId;
		}

		public void setServerTypeId(int serverTypeId) {
			this.serverTypeId = serverTypeId;
		}

	}

}
