/*
 * Shows role chips as a toggleable list, starting from four fixed labels, with selection flags
 * kept in mSelectorArr at the same indexes as mArr. dataManager swaps in new labels and marks them
 * selected, resetState clears every flag, and saveData sets the flags for labels found in a given
 * array. onBindViewHolder colors each chip by its flag. Unless clicks are turned off, a tap flips
 * the flag and passes the whole array to the onItemClick listener.
 */
package com.lorrebex.app.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrebex.app.android.hd.live.R
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView

class LessonAssessTypeAdapter(private var mContext:Context) : RecyclerView.Adapter<LessonAssessTypeAdapter.LessonAssessTypeHolder>() {
    private var mItemCanClick:Boolean = false
    private var mItemClick:onItemClick?=null
    private var mArr:Array<String>
    private var mSelectorArr:BooleanArray

    /**
     * mSelectorArr is sized here to the four default labels, and no method allocates a new one.
     */
    init {
        mArr=arrayOf("老师","顾问","班主任","平台")
        mSelectorArr= BooleanArray(mArr!!.size)
    }
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): LessonAssessTypeHolder {
        val view=LayoutInflater.from(mContext).inflate(R.layout.item_lesson_type,null) as View
        return LessonAssessTypeHolder(view)
    }

    /**
     * click set to true turns off tapping; the flag at each index of arr is set to true in the
     * existing array.
     */
    fun dataManager(arr:Array<String>,click:Boolean){
        this.mItemCanClick=click
        mArr=arr
        for(i in 0..arr!!.size-1){
            mSelectorArr!!.set(i,true)
        }
        notifyDataSetChanged()
    }

    fun resetState(){
        for(i in 0..mArr!!.size-1){
            mSelectorArr!!.set(i,false)
        }
        notifyDataSetChanged()
    }

    /**
     * This only turns flags on, so earlier selections remain, and it calls no
     * notifyDataSetChanged, so chips change on the next rebind. With the default labels and arr
     * ["平台"], only index 3 becomes true.
     */
    fun saveData(arr:Array<String>){
        //判断当前 mArr 中的元素是否在 arr 中
        for(i in 0..mArr!!.size-1){
            for(j in 0..arr.size-1){
                if(mArr.get(i).equals(arr.get(j))){
                    mSelectorArr.set(i,true)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mArr!!.size
    }

    override fun onBindViewHolder(holder: LessonAssessTypeHolder?, position: Int) {

        holder!!.mTv!!.text=mArr!!.get(position)

        if(mSelectorArr!!.get(position)){
            holder.mTv!!.setTextColor(mContext!!.resources.getColor(R.color.color_909DAA))
            holder.mTv!!.getDelegate()!!.setStrokeColor(mContext!!.resources.getColor(R.color.color_909DAA))
            holder.mTv!!.getDelegate()!!.setBackgroundColor(mContext.resources.getColor(R.color.color_33909DAA))
        }else{
            holder.mTv!!.setTextColor(mContext.resources.getColor(R.color.default_color_9))
            holder.mTv!!.getDelegate()!!.setStrokeColor(mContext.resources.getColor(R.color.default_color_d))
            holder.mTv!!.getDelegate()!!.setBackgroundColor(mContext.resources.getColor(R.color.white))
        }

        // Tapping is active only while mItemCanClick is false; when it is true the listener is
        // removed and rows only display state.
        if(!mItemCanClick){
            holder.itemView.setOnClickListener {
                // Flips the tapped flag, rebinds all rows, then reports the adapter's own array,
                // so the listener holds the same array that later taps change.
                mSelectorArr!!.set(position,!mSelectorArr!!.get(position))

                this@LessonAssessTypeAdapter.notifyDataSetChanged()

                this.mItemClick?.onClick(this.mSelectorArr!!)

            }
        }else{
            holder.itemView.setOnClickListener(null)
        }

    }

    class LessonAssessTypeHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var mTv:RoundTextView?=null

        init {
            mTv=itemView!!.findViewById(R.id.tv) as RoundTextView
        }

    }

    fun setOnItemClick(mItemClick:onItemClick){
        this.mItemClick=mItemClick
    }

    interface onItemClick{
        fun onClick(mSelectorArr:BooleanArray)
    }
}
