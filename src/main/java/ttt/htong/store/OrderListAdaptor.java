/*
 * Binds each order in a list to one row of a list screen, filling seven text cells from the
 * order's wait time, destination, name, count, delay state, payment and cash state and pickup
 * estimate, and tinting the row with an order colour. getView inflates a row and caches its cells
 * in an OrdHolder tag only once, then on every bind reapplies cell weights from the width settings
 * and resets each cell's text. A recycled row therefore shows nothing left from its previous
 * order. Small private helpers turn enum states into short display tags.
 */
package ttt.htong.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nn.com.cashState;
import nn.com.changeState;
import nn.com.ordInf;
import nn.com.ordState;
import nn.com.payState;
import nn.com.payStateHelper;
import nn.util.timeUtil;

import ttt.bedalo.store.R;

/**
 * getView reads orders from data, the list passed to the constructor, rather than through getItem.
 */
public class OrderListAdaptor extends ArrayAdapter<ordInf> {
    Context context;
    int layoutResourceId;
    ArrayList<ordInf> data = null;
    listType mType = listType.none;
    
    public OrderListAdaptor(Context context, int layoutResourceId, ArrayList<ordInf> ordData) {
        super(context, layoutResourceId, ordData);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = ordData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        OrdHolder holder = null;
     
        if(row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new OrdHolder();
            holder.txtTime = (TextView)row.findViewById(R.id.txt_wait);
            holder.txtTo = (TextView)row.findViewById(R.id.txt_to1);
            holder.txtGs = (TextView)row.findViewById(R.id.txt_crname1);
            holder.txtCnt = (TextView)row.findViewById(R.id.txt_cnt1);
            holder.txtMemo = (TextView)row.findViewById(R.id.txt_memo);
            holder.txtPayDesc = (TextView)row.findViewById(R.id.txt_paydesc);    
            holder.txtPickupEstm = (TextView)row.findViewById(R.id.txt_pickupestm);

            holder.txtTime.setTextColor(Color.RED);
            
            holder.txtTime.setTextSize(Global.List.FontSize);
            holder.txtTo.setTextSize(Global.List.FontSize);
            holder.txtGs.setTextSize(Global.List.FontSize);
            holder.txtCnt.setTextSize(Global.List.FontSize);
            holder.txtMemo.setTextSize(Global.List.FontSize);
            holder.txtPayDesc.setTextSize(Global.List.FontSize);
            holder.txtPickupEstm.setTextSize(Global.List.FontSize);
            
            row.setTag(holder);
        }
        else
        {
            holder = (OrdHolder)row.getTag();
        }
        
        // The widths come from the settings at every bind, so reused rows take changed settings too.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		0, LinearLayout.LayoutParams.WRAP_CONTENT, Global.Pref.OrdWidth.Inf.Wait);
        holder.txtTime.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(
        		0, LinearLayout.LayoutParams.WRAP_CONTENT, Global.Pref.OrdWidth.Inf.To);
        holder.txtTo.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(
        		0, LinearLayout.LayoutParams.WRAP_CONTENT, Global.Pref.OrdWidth.Inf.Gs);
        holder.txtGs.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(
        		0, LinearLayout.LayoutParams.WRAP_CONTENT, Global.Pref.OrdWidth.Inf.Cnt);
        holder.txtCnt.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(
        		0, LinearLayout.LayoutParams.WRAP_CONTENT, Global.Pref.OrdWidth.Inf.Memo);
        holder.txtMemo.setLayoutParams(params);
        
        // For a position past the end of the list, the row is returned with its cells as the
        // previous bind left them.
        if(data.size() > position) {
            ordInf ord = data.get(position);
            boolean ppMark = false;
            // The (M) tag marks an order whose payment is requested or whose request failed.
            if(ord.CHARGE == payState.req
            		|| ord.CHARGE == payState.reqFail) {
            	ppMark = true;
            }
            
            // A WAIT of zero or less leaves the cell blank instead of showing a converted value.
            holder.txtTime.setText((ord.WAIT > 0) ? String.valueOf(timeUtil.toMin(ord.WAIT)) : "");
            // A null TO becomes empty, so a packed order with a failed payment request shows just
            // the two tags.
            holder.txtTo.setText((ord.TO != null ? ord.TO : "")
            		+ (ord.PACK ? "(묶음)" : "")
            		+ (ppMark ? "(M)" : ""));
            
            // Both branches set the background, because a recycled row may still carry the card
            // colour of its former order.
            if(ord.CARD) {
            	holder.txtTo.setBackgroundColor(Global.List.Color.Card);
            } else {
            	holder.txtTo.setBackgroundColor(Color.TRANSPARENT);
            }
            if(ord.CRNAME != null && ord.CRNAME.length() > 0) {
            	holder.txtGs.setText(ord.CRNAME);
            } else {
            	holder.txtGs.setText("");
            }
            
        	holder.txtCnt.setText(ord.CNT);
        	holder.txtMemo.setText(fromDelayState(ord));
           
        	// payDesc is built in three parts: the prepay tag if mOnPay, then the payment-change
        	// text in parentheses if non-empty, then the cash tag if the cash state is not none;
        	// e.g. mOnPay with change text "X" and cash state toGs gives "(선결제)(X)(캐쉬전송)".
        	String payChange = payStateHelper.desc(ord);
        	String payDesc = (ord.mOnPay ? "(선결제)" : "")
        			+ (payChange.length() > 0 ? "(" + payStateHelper.desc(ord) + ")" : "");
        	
        	payDesc = payDesc
        			+ (ord.getCashState() != cashState.none ? "(" + cashProcStateDesc(ord) + ")" : "");
			
        	holder.txtPayDesc.setText(payDesc);
        	
        	String pickupEstm = "";
        	// The estimate appears only when ASTIME is non-empty and an estimate time exists;
        	// otherwise the cell is cleared.
        	if(ord.ASTIME != null && ord.ASTIME.length() > 0 &&
        			ord.mPickupEstm != null) {
        		pickupEstm = Global.Util.listDate(ord.mPickupEstm) + " 도착";
        	
        	}
        	holder.txtPickupEstm.setText(pickupEstm);
        	
            
            int ordBgColor = Global.List.Color.getOrdColor(ord);
            row.setBackgroundColor(ordBgColor);
        }
        
        return row;
    }

    /**
     * DELIVERY takes precedence and PICKUP is used only when DELIVERY is none; any state not in
     * the four cases gives an empty string.
     */
    private String fromDelayState(ordInf ord) {
    	changeState state = (ord.DELIVERY != changeState.none) ? ord.DELIVERY : ord.PICKUP; 
    	
    	String s = "";
    	switch(state) {
    	case gsDelay1: s = "빠름"; break;
    	case gsDelay2: s = "지연"; break;
    	case dlDelay1: s = "완료5분전"; break;
    	case dlDelay2: s = "완료10분전"; break;
    	}
    	return s;
    }

    /**
     * A null state, none, or any unlisted state gives an empty string.
     */
    private String getOrdState(ordInf ord) {
    	if(ord.STATE == null) return "";
    	
    	switch(ord.STATE) {
    	case delivery: return "배달";
    	case complete: return "완료";
    	case card:return "카드";
    	case cancel: return "취소";
    	case none: return "";
    	default: return "";
    	}
    }
    
    /**
     * Only the two store-delay states give text; every other state gives an empty string.
     */
    private String fromState(changeState state) {
    	String s = "";
    	switch(state) {
    	case storeDelay1: s = "10분"; break;
    	case storeDelay2: s = "15분"; break;
    	}
    	return s;
    }
    
	/**
	 * A null order or cash state, or any state other than toGs and toStore, gives an empty string.
	 */
	private String cashProcStateDesc(ordInf ord) {
		if(ord == null || ord.getCashState() == null) return "";
		if(ord.getCashState() == cashState.toGs) {
			return "캐쉬전송";
		} else if(ord.getCashState() == cashState.toStore) {
			return "캐쉬입금";
		}
		return "";
	}
    
    /**
     * Holds one row's cell views as its tag, so findViewById runs only when a row is inflated.
     */
    static class OrdHolder {
        TextView txtTime;
        TextView txtTo;
        TextView txtGs;
        TextView txtCnt;
        TextView txtMemo;
        TextView txtPayDesc;
        TextView txtPickupEstm;
    }

}
