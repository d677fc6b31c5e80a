/*
 * Binds a list of certificate records to list rows, and keeps each row's child views in a holder
 * on its tag so they are looked up once. For each row, getView picks a background icon from the
 * image URL. It then fills the date range and type name in the form chosen by
 * Utils.GetSystemCurrentVersion, and sets the content and aptitude name.
 */
package com.norsavel.cms.jtc.f_shell_info.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_shell_info.bean.CertificateBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class CertificateAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; getCount and getView read it live, so a changed list shows
     * only after notifyDataSetChanged.
     */
    private final List<CertificateBean> certificateBeans;

    public CertificateAdapter(List<CertificateBean> certificateBeans) {
        this.certificateBeans = certificateBeans;
    }

    @Override
    public int getCount() {
        return certificateBeans.size();

    }

    @Override
    public Object getItem(int i) {
        return certificateBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names the same record only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        ViewHolder viewHolder = null;
        // A null view means no recycled row is available, so the layout is inflated and its five
        // child views cached in a new holder; otherwise the holder is read back from the tag.
        if (view == null) {
            //没有复用
            view = View.inflate(viewGroup.getContext(), R.layout.new_certificate_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.certImg = view.findViewById(R.id.cert_img);
            viewHolder.certDate = view.findViewById(R.id.cert_date);
            viewHolder.certName = view.findViewById(R.id.cert_name);
            viewHolder.certType = view.findViewById(R.id.cert_type);
            viewHolder.certRemark = view.findViewById(R.id.cert_remark);
            view.setTag(viewHolder);
        } else {
            //复用
            viewHolder = (ViewHolder) view.getTag();
        }
        String certificate = certificateBeans.get(i).getImgUrl();
        // Any non-null URL gets the same document icon as background, whether or not it ends in
        // pdf; a null URL is only logged and sets no background.
        if(certificate!=null){

            if (certificate.endsWith("pdf")){
                viewHolder.certImg.setBackgroundResource(R.mipmap.info_document_img);
            }else{
                viewHolder.certImg.setBackgroundResource(R.mipmap.info_document_img);

            }
        }else{
            Logger.e("无照片","无照片");
        }



        String startDate = certificateBeans.get(i).getStartDate();
        String endDate = certificateBeans.get(i).getEndDate();
        int i1 = Utils.GetSystemCurrentVersion();
        // 0 shows the raw date strings and the certificate name; 1 converts both dates with
        // CNStr2ENStrNoTime and shows the English name; any other value sets neither text.
        if (i1 == 0){
            viewHolder.certDate.setText(startDate+" - "+endDate);
            viewHolder.certType.setText(certificateBeans.get(i).getCertificate_name());
        }else if (i1 == 1){
            String s1 = DateFormatUtils.CNStr2ENStrNoTime(startDate);
            String s2 = DateFormatUtils.CNStr2ENStrNoTime(endDate);
            viewHolder.certDate.setText(s1+" - "+s2);
            viewHolder.certType.setText(certificateBeans.get(i).getCertificate_name_en());
        }
        // Content and aptitude name are set for every version value.
        viewHolder.certName.setText(certificateBeans.get(i).getContent());
        viewHolder.certRemark.setText(certificateBeans.get(i).getAptitudeName());
        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView certImg;
        TextView certDate;
        TextView certType;
        TextView certName;
        TextView certRemark;
    }
}
