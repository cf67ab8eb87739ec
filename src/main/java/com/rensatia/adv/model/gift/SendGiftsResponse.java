package com.rensatia.adv.model.gift;

import java.util.List;

/**
 * Reply of the send-gift and resend-gift calls. On success data.sms holds the text messages to
 * share with the prospect.
 */
public class SendGiftsResponse {

	public Response response;

	public Response getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "SendGiftsResponse [response=" + response + "]";
	}

	/**
	 * The "response" part: status, message and data.
	 */
	public static class Response {
		public boolean status;
		public String message;
		public Data data;

		public boolean getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}

		public Data getData() {
			return data;
		}

		@Override
		public String toString() {
			return "Response [status=" + status + ", message=" + message + ", data=" + data + "]";
		}
	}

	/**
	 * The "data" part: the text messages to share.
	 */
	public static class Data {
		public List<String> sms;

		public List<String> getSms() {
			return sms;
		}

		@Override
		public String toString() {
			return "Data [sms=" + sms + "]";
		}
	}
}
