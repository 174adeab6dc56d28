/*
 * Keeps fallback ads in the default_ad table of the database from DatabaseHelper. Incoming batches
 * are saved under a request version, and ads are picked for a code seat through country, brand,
 * date, daily-display, package, file and vulgar-brand filters. The code also counts displays per
 * day and stores or clears each creative's file path. Each public method only hands a private
 * worker to HSScopeHelper.runDbJob, so results come back through the listener interfaces at the
 * end rather than as return values. The workers share no in-memory state and meet only through
 * table columns: ad_request_ver is written on save and read when pruning or querying, file_path is
 * written by updateFilePath and checked when picking, and displayed_times/displayed_date are
 * written by recordDisplay and read by the query.
 */
package com.cloud.hisavana.sdk

import android.database.Cursor
import android.util.Log
import com.cloud.hisavana.sdk.api.config.AdManager
import com.cloud.hisavana.sdk.common.athena.AthenaTracker
import com.cloud.hisavana.sdk.common.util.AdMediaUtil
import com.cloud.hisavana.sdk.common.util.PackageUtil
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.data.bean.response.DefaultAdDTO
import com.cloud.hisavana.sdk.data.bean.response.DefaultDataDTO
import com.cloud.sdk.commonutil.control.AdxPreferencesHelper
import com.cloud.sdk.commonutil.gsonutil.GsonUtil
import com.cloud.sdk.commonutil.util.HSScopeHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DefaultDbManager {

    private const val TAG = "DefaultDBManager"

    /**
     * 当前日期 (yyyy-MM-dd)
     */
    private fun getCurrentDate(): String {
        // The date is formatted as yyyy-MM-dd in the device's default time zone, with Latin digits
        // whatever the locale, so it is compared as text with the stored start, end and display dates.
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return dateFormat.format(calendar.time)
    }

    /**
     * Walks every stored row of the given type and seat, best price first, and keeps up to adCount
     * ads that pass all filters. It records a status code per rejected creative id and deletes
     * some rejected rows afterwards. The listener is called exactly once at the end, even after an
     * exception, with whatever ads were collected by then.
     */
    private fun queryLocalDefaultAds(
        codeSeatId: String,
        adCount: Int,
        adType: Int,
        listener: DefaultAdResultListener,
        isContainVulgarContent: Boolean,
        triggerNetState: Int) {
        Logger.getInstance().d(TAG, "take local default ad, code seat id is $codeSeatId")
        val statusRecorder = AdStatusMap()

        // adType is an Int and is inlined, while codeSeatId is bound as a parameter. RANDOM() only
        // breaks ties, so ads with equal price come back in a different order on each query while
        // higher prices still come first.
        val sql = "SELECT * FROM default_ad WHERE ad_type = $adType AND codeSeatId = ? AND file_path IS NOT NULL ORDER BY price DESC, RANDOM()"
        Logger.getInstance().d(TAG, "get default ad from db , sql = $sql")

        var cursor: Cursor? = null
        val result = ArrayList<AdsDTO>()
        try {
            cursor = DatabaseHelper.database()?.rawQuery(sql, arrayOf(codeSeatId))
            cursor?.let { resultSet ->
                var goodsNum = 0
                // Pairs of creative id and seat id whose rows are removed in one pass after the
                // cursor has been fully read, so the table is not changed while it is being
                // iterated.
                val removeList = ArrayList<Pair<Long, String?>>()
                // The second argument is the fallback brand list. The list is read once per query
                // and used only by the vulgar-brand check near the end of the loop.
                val blackBrands = AdxPreferencesHelper.getInstance().getString("ad_internal_black_brands", "itel,tecno,oraimo,infinix")
                Logger.getInstance().d(TAG, " ad internal black brands：$blackBrands")

                while (resultSet.moveToNext()) {
                    // Taken inside the loop, so each row is compared against the date at the
                    // moment it is examined.
                    val currentDate = getCurrentDate()

                    val adCreativeIdIndex = resultSet.getColumnIndex("ad_creative_id")
                    // A missing column yields 0 for the creative id and null for the seat id.
                    // These values still serve as status keys and in delete pairs.
                    val adCreativeIdValue = if (adCreativeIdIndex >= 0) resultSet.getLong(adCreativeIdIndex) else 0L

                    val codeSeatIdIndex = resultSet.getColumnIndex("codeSeatId")
                    val codeSeatIdValue = if (codeSeatIdIndex >= 0) resultSet.getString(codeSeatIdIndex) else null

                    // 获取国家/品牌列的索引
                    val countryWhiteIndex = resultSet.getColumnIndex("default_country_white")
                    val countryBlackIndex = resultSet.getColumnIndex("default_country_black")
                    val brandWhiteIndex = resultSet.getColumnIndex("default_brand_white")
                    val brandBlackIndex = resultSet.getColumnIndex("default_brand_black")

                    val countryWhite = if (countryWhiteIndex >= 0) resultSet.getString(countryWhiteIndex) else ""
                    val countryBlack = if (countryBlackIndex >= 0) resultSet.getString(countryBlackIndex) else ""
                    val brandWhite = if (brandWhiteIndex >= 0) resultSet.getString(brandWhiteIndex) else ""
                    val brandBlack = if (brandBlackIndex >= 0) resultSet.getString(brandBlackIndex) else ""

                    // 检查国家限制
                    if(!AdFilterChecker.matchCountry(countryWhite, countryBlack)){
                        // Country and brand rejections only skip the row with codes 7 and 8. The
                        // row is not added to removeList and stays in the table.
                        statusRecorder.put(adCreativeIdValue.toString(), 7)
                        Logger.getInstance().d(TAG, "countryWhite is  $countryWhite"+"  and " +" countryBlack is $countryBlack")
                        continue
                    }

                    // 检查品牌限制
                    if(!AdFilterChecker.matchBrand(brandWhite, brandBlack)){
                        statusRecorder.put(adCreativeIdValue.toString(), 8)
                        Logger.getInstance().d(TAG, "brandWhite is  $brandWhite"+"  and " +" brandBlack is $brandBlack")
                        continue
                    }

                    // 展示次数上限不大于0，则过滤并删除
                    val displayMaxTimesIndex = resultSet.getColumnIndex("display_max_times")
                    val displayedMaxTimes = if (displayMaxTimesIndex >= 0) resultSet.getInt(displayMaxTimesIndex) else 0
                    Logger.getInstance().d(TAG, "current ad id is $adCreativeIdValue" +" ------> displayed max times is $displayedMaxTimes")
                    // A cap of 0 or less could never pass the later displayedTimes >=
                    // displayedMaxTimes check, because displayedTimes is at least 0 after the
                    // reset. Such rows are therefore marked 9 and deleted instead of being re-read
                    // on every query.
                    if (displayedMaxTimes <= 0) {
                        statusRecorder.put(adCreativeIdValue.toString(), 9)
                        removeList.add(Pair(adCreativeIdValue, codeSeatIdValue))
                        continue
                    }

                    val startDateIndex = resultSet.getColumnIndex("start_date")
                    val endDateIndex = resultSet.getColumnIndex("end_date")

                    // 如果索引有效（>=0），取值；如果 getString 返回 null，赋值为 ""
                    val startDate = if (startDateIndex >= 0) resultSet.getString(startDateIndex) ?: "" else ""
                    val endDate = if (endDateIndex >= 0) resultSet.getString(endDateIndex) ?: "" else ""

                    // 检查是否过期
                    Logger.getInstance().d(TAG, "current ad id is $adCreativeIdValue" +" ------> current date is ${currentDate} , endDate is $endDate")
                    // When AdFilterChecker.isDateAfter(currentDate, endDate) holds, the row is
                    // marked 1 and queued for deletion. The same helper with the arguments swapped
                    // is used for the start-date check below.
                    if (AdFilterChecker.isDateAfter(currentDate, endDate)) {
                        statusRecorder.put(adCreativeIdValue.toString(), 1)
                        removeList.add(Pair(adCreativeIdValue, codeSeatIdValue))
                        continue
                    }

                    // 检查是否未开始
                    Logger.getInstance().d(TAG, "current ad id is $adCreativeIdValue" +" ------> current date is ${currentDate} , startDate is $startDate")
                    // A row that has not started yet is marked 2 and skipped but kept, so it can
                    // be picked on a later day.
                    if (AdFilterChecker.isDateAfter(startDate, currentDate)) {
                        statusRecorder.put(adCreativeIdValue.toString(), 2)
                        continue
                    }

                    // The quota check comes after the checks that queue deletions. Once adCount
                    // ads are collected, later rows are still scanned and expired or zero-cap rows
                    // among them are still deleted, but they no longer get the costlier checks
                    // below.
                    if (goodsNum >= adCount) continue

                    // 检查展示次数
                    val displayedTimesIndex = resultSet.getColumnIndex("displayed_times")
                    val displayedDateIndex = resultSet.getColumnIndex("displayed_date")
                    val displayedDate = if (displayedDateIndex >= 0) resultSet.getString(displayedDateIndex) ?: "" else ""

                    var displayedTimes = if (displayedTimesIndex >= 0) resultSet.getInt(displayedTimesIndex) else 0
                    // 日期不一致时重置为0
                    if (currentDate != displayedDate) displayedTimes = 0

                    Logger.getInstance().d(TAG, "current ad id is $adCreativeIdValue" +" ------> displayed times is $displayedTimes")
                    if (displayedTimes >= displayedMaxTimes) {
                        statusRecorder.put(adCreativeIdValue.toString(), 3)
                        continue
                    }

                    // 解析 AdsDTO
                    val adBeanIndex = resultSet.getColumnIndex("ad_bean")
                    val adBeanJson = if (adBeanIndex >= 0) resultSet.getString(adBeanIndex) ?: "" else ""
                    // The stored JSON is parsed only for rows that passed the cheaper column
                    // checks above.
                    val adsDTO = GsonUtil.fromJson(adBeanJson, AdsDTO::class.java)

                    // 包名校验
                    val packageCheck = PackageUtil.filterNewOrWakeAd(adsDTO)
                    // Any non-zero result from PackageUtil.filterNewOrWakeAd deletes the row. A
                    // result of 1 records code 5, and any other non-zero value records code 6.
                    if(packageCheck != 0){
                        removeList.add(Pair(adCreativeIdValue, codeSeatIdValue))
                        statusRecorder.put(adCreativeIdValue.toString(), if(packageCheck == 1){
                            5
                        }else{
                            6
                        })
                        continue
                    }

                    // 检查本地文件是否存在
                    val filePathIndex = resultSet.getColumnIndex("file_path")
                    val mainImgPath = if (filePathIndex > 0) resultSet.getString(filePathIndex) ?: "" else ""

                    // An empty path, written by clearFilePath or by a save that was not fromLocal,
                    // gives File(""), which does not exist. Such a row is marked 4 here and is
                    // deleted only when its bean has isFromLocal set.
                    val imageFile = File(mainImgPath)
                    Logger.getInstance().d(TAG, "current ad id is $adCreativeIdValue"+" ------> main img path is  $mainImgPath" )
                    if (!imageFile.exists()) {
                        Logger.getInstance().d(TAG, "current ad id is $adCreativeIdValue"+" ------> main img path is not exited" )

                        statusRecorder.put(adCreativeIdValue.toString(), 4)
                        // 如果是 fromLocal，才加入删除列表
                        if (adsDTO.isFromLocal) {
                            removeList.add(Pair(adCreativeIdValue, codeSeatIdValue))
                        }
                        continue
                    }

                    // 敏感品牌逻辑处理
                    val isBlockedBrand = AdFilterChecker.matchVulgarBrand(adsDTO.campaignname, blackBrands)
                    // A brand match rejects the ad with code 10 only when the caller asked to
                    // exclude vulgar content. Otherwise the match is kept on the ad in
                    // matchVulgarBrand for later use.
                    if (isContainVulgarContent && isBlockedBrand) {
                        statusRecorder.put(adCreativeIdValue.toString(), 10)
                        Logger.getInstance().d(TAG, "vulgar matched, current ad id is $adCreativeIdValue" +
                                ", campaignname is ${adsDTO.campaignname}")
                        continue
                    } else {
                        adsDTO.matchVulgarBrand = isBlockedBrand
                    }

                    // Each returned ad gets source 4 and a fresh uuid from AdMediaUtil.getShowId.
                    // pslinkInfo, when present, gets the same value as its showId.
                    adsDTO.source = 4
                    adsDTO.uuid = AdMediaUtil.getShowId(adsDTO, triggerNetState)
                    adsDTO.pslinkInfo?.let { it.showId = adsDTO.uuid }

                    result.add(adsDTO)
                    goodsNum++
                }

                // 批量删除满足条件的数据
                if (removeList.isNotEmpty()) {
                    // The deletions run before the listener is called, so the next query already
                    // sees the pruned table.
                    deleteFilteredAds(removeList)
                }
            }
        } catch (e: Exception) {
            Logger.getInstance().e(TAG, Log.getStackTraceString(e))
        } finally {
            if (cursor != null && !cursor.isClosed) cursor.close()
        }

        // The status string is built by AdStatusMap from the codes put above, keyed by creative
        // id.
        listener.onResult(result, statusRecorder.toString())
    }

    /**
     * 批量删除 Ad
     */
    private fun deleteFilteredAds(removeList: List<Pair<Long, String?>>) {
        if (removeList.isEmpty()) return
        try {
            for ((id, seatId) in removeList) {
                val sql = "DELETE FROM default_ad WHERE (ad_creative_id = $id AND codeSeatId = ?)"
                Logger.getInstance().d(TAG, "deleteAdByFiltered----> $sql")
                DatabaseHelper.database()?.execSQL(sql, arrayOf(seatId))
            }
        } catch (e: Exception) {
            Logger.getInstance().w(TAG, "deleteAdByFiltered delete sql---->${Log.getStackTraceString(e)}")
        }
    }

    /**
     * 核心保存逻辑
     */
    private fun saveDefaultAds(
        dataList: List<DefaultAdDTO?>,
        fromLocal: Boolean,
        version: Long,
        resultListener: AdCompleteListener
    ) {
        var cursor: Cursor? = null
        try {
            // 1. 获取最大版本号并+1
            cursor = DatabaseHelper.database()?.rawQuery("SELECT MAX(ad_request_ver) as ad_request_ver FROM default_ad;", null)
            var maxVersion = 0
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val verIdx = cursor.getColumnIndex("ad_request_ver")
                    if (verIdx >= 0) {
                        maxVersion = cursor.getInt(verIdx) + 1
                    }
                }
            }

            // The transaction is opened only when a version was read, that is, when the cursor
            // returned a row with the column. The commit below checks the same condition.
            if(maxVersion > 0){
                DatabaseHelper.database()?.beginTransaction()
            }

            // 2. 遍历插入数据
            val errorCodeList = ArrayList<Int>()
            val adIdList = ArrayList<String>()
            for (defaultAdDTO in dataList) {
                defaultAdDTO?.let { item ->
                    val currentDate = getCurrentDate()

                    // Only the end date is checked at save time. A start date in the future is
                    // stored and is filtered later when ads are queried.
                    if (AdFilterChecker.isDateAfter(currentDate, item.endDate)) {
                        Logger.getInstance().d(TAG, "ad is is ${item.adCreativeId},ad end date is ${item.endDate}")
                        errorCodeList.add(1)
                        adIdList.add(item.adCreativeId)
                        return@let
                    }
                    val countryWhite = item.countryWhite ?: ""
                    val countryBlack = item.countryBlack ?: ""
                    if(!AdFilterChecker.matchCountry(countryWhite, countryBlack)){
                        Logger.getInstance().d(TAG, "ad is is ${item.adCreativeId},country white does not match")
                        errorCodeList.add(7)
                        adIdList.add(item.adCreativeId)
                        return@let
                    }

                    val brandWhite = item.brandWhite ?: ""
                    val brandBlack = item.brandBlack ?: ""
                    if(!AdFilterChecker.matchBrand(brandWhite, brandBlack)){
                        Logger.getInstance().d(TAG, "ad is is ${item.adCreativeId},brand white does not match")
                        errorCodeList.add(8)
                        adIdList.add(item.adCreativeId)
                        return@let
                    }

                    // 转换为 AdsDTO
                    val adsDTO = AdFilterChecker.convertToAdsDTO(item, fromLocal)

                    val packageCheck = PackageUtil.filterNewOrWakeAd(adsDTO)
                    if (packageCheck != 0) {
                        Logger.getInstance().w(TAG, "current ad is ${adsDTO?.pullNewestLive} and " +
                                " package name check result is $packageCheck")
                        errorCodeList.add(if (packageCheck == 1) {
                            5
                        }else{
                            6
                        })
                        adIdList.add(item.adCreativeId)
                        return@let
                    }

                    adsDTO?.let { currentAdsDTO ->
                        // 预生成文件路径，仅 fromLocal 时写入
                        val filePath = AdFilterChecker.buildFilePath(currentAdsDTO)

                        // 完整对齐插入字段
                        val insertSql = StringBuilder()
                            .append("INSERT OR REPLACE INTO default_ad (")
                            .append("ad_creative_id,")              // 1
                            .append("codeSeatId, ")                 // 2
                            .append("ad_type, ")                    // 3
                            .append("price, ")                      // 4
                            .append("ad_request_ver, ")             // 5
                            .append("start_date, ")                 // 6
                            .append("end_date, ")                   // 7
                            .append("display_max_times, ")          // 8
                            .append("file_path, ")                  // 9
                            .append("default_country_white, ")      // 10
                            .append("default_country_black, ")      // 11
                            .append("default_brand_white, ")        // 12
                            .append("default_brand_black, ")        // 13
                            .append("ad_bean")                      // 14
                            .append(") VALUES (")
                            .append("?, ")                                    // 1
                            .append("?, ")                                    // 2
                            .append("${currentAdsDTO.adType}, ")              // 3
                            .append("${currentAdsDTO.firstPrice}, ")          // 4
                            .append("$maxVersion, ")                          // 5
                            .append("?, ")                                    // 6
                            .append("?, ")                                    // 7
                            .append("${item.showMaxOfDay}, ")                 // 8
                            .append("?, ")                                    // 9
                            .append("?, ")                                    // 10
                            .append("?, ")                                    // 11
                            .append("?, ")                                    // 12
                            .append("?, ")                                    // 13
                            .append("?")                                      // 14
                            .append(");")
                            .toString()

                        if(AdManager.isDebug()){
                            Logger.getInstance().d(TAG, insertSql)
                        }
                        // The bound values must follow the order of the '?' placeholders, which
                        // are columns 1, 2, 6, 7 and 9 to 14. Columns 3, 4, 5 and 8 are inlined
                        // numbers, so adding or moving a column means changing both lists
                        // together.
                        DatabaseHelper.database()?.execSQL(insertSql, arrayOf(
                            currentAdsDTO.adCreativeId,                       // 1
                            item.codeSeatId ?: "",                            // 2
                            item.startDate ?: "",                             // 6
                            item.endDate ?: "",                               // 7
                            if (fromLocal) "$filePath" else "",               // 9
                            item.countryWhite ?: "",                          // 10
                            item.countryBlack ?: "",                          // 11
                            item.brandWhite ?: "",                            // 12
                            item.brandBlack ?: "",                            // 13
                            GsonUtil.toJson(currentAdsDTO) ?: ""              // 14
                        ))
                    }
                }
            }

            // 3. 清理旧版本数据
            if (fromLocal && maxVersion > 0) {
                val deleteSql = "DELETE FROM default_ad WHERE  ad_request_ver < $maxVersion"
                DatabaseHelper.database()?.execSQL(deleteSql)
            }

            if(maxVersion > 0){
                DatabaseHelper.database()?.setTransactionSuccessful()
            }

            // Filter results are reported only when at least one item was filtered.
            if(errorCodeList.isNotEmpty() && adIdList.isNotEmpty()){
                AthenaTracker.trackAdFilter("", "", "",
                    adIdList, errorCodeList, false, 3)
            }

            // The version preference is written only when the save gets this far. On an exception
            // the listener is still notified, but the stored version stays unchanged.
            AdxPreferencesHelper.getInstance().putLong("default_local_version", version)
            resultListener.onComplete()

        } catch (e: Throwable) {
            Logger.getInstance().e(TAG, Log.getStackTraceString(e))
            resultListener.onComplete()
        } finally {
            try {
                if (cursor != null && !cursor.isClosed) cursor.close()
                // endTransaction runs in the finally block on every path, whether or not a
                // transaction was opened above. Its own errors are only logged.
                DatabaseHelper.database()?.endTransaction()
            } catch (e: Throwable) {
                Logger.getInstance().w(TAG, Log.getStackTraceString(e))
            }
        }
    }

    /**
     * 中间层处理
     */
    private fun handleDefaultData(
        result: DefaultDataDTO,
        fromLocal: Boolean,
        listener: AdCompleteListener
    ) {
        // Missing lists count as empty. The ads are saved in the order native, banner,
        // interstitial, splash, icon.
        val nativeList = result.nativeAds ?: ArrayList()
        val bannerList = result.bannerAds ?: ArrayList()
        val interstitialList = result.interstitialAds ?: ArrayList()
        val splashList = result.splashAds ?: ArrayList()
        val iconList = result.iconAds ?: ArrayList()

        val allList = ArrayList<DefaultAdDTO?>()
        allList.addAll(nativeList)
        allList.addAll(bannerList)
        allList.addAll(interstitialList)
        allList.addAll(splashList)
        allList.addAll(iconList)

        // The save runs in full first, including its listener callback, so the listener fires
        // before the seat cleanup below.
        saveDefaultAds(allList, fromLocal, result.version.toLong(), listener)

        // After a save that is not fromLocal, rows for any seat absent from this batch are
        // deleted, and then AdFilterChecker.refresh() is called.
        if(!fromLocal){
            // 获取所有的 seatId
            val tempCodeSeatIds = ArrayList<String>(allList.size)
            allList.forEach { item ->
                item?.let { tempCodeSeatIds.add(it.codeSeatId) }
            }

            val updateCodeSeatIds = tempCodeSeatIds.distinct()
            Logger.getInstance().d(TAG, "update code seat id is $updateCodeSeatIds")

            deleteAdsNotInCodeSeatIds(updateCodeSeatIds)
            AdFilterChecker.refresh()
        }
    }

    /**
     * 获取本地所有的 CodeSeatId
     */
    private fun queryCodeSeatIds(listener: CodeSeatIdsListener) {
        val seatIds = ArrayList<String>()
        var cursor: Cursor? = null
        try {
            // GROUP BY returns each seat id once. Null or empty ids are skipped below, and the
            // listener receives the list even if the query failed part way.
            cursor = DatabaseHelper.database()?.rawQuery("SELECT codeSeatId FROM default_ad GROUP BY codeSeatId; ", null)

            if(cursor != null){
                while (cursor.moveToNext()) {
                    val index = cursor.getColumnIndex("codeSeatId")
                    if (index >= 0) {
                        val id = cursor.getString(index) ?: ""
                        if (id.isNotEmpty()) {
                            seatIds.add(id)
                        }
                    }
                }
            }

        } catch (e: Throwable) {
            Logger.getInstance().w(TAG, Log.getStackTraceString(e))
        } finally {
            if (cursor != null && !cursor.isClosed) cursor.close()
        }

        listener.onCodeSeatIds(seatIds)
    }

    /**
     * 删除旧广告数据
     */
    private fun deleteStaleAds(codeSeatId: String) {
        Logger.getInstance().d(TAG, "delete old data by code seat id")
        try {
            // Keeps only the newest version for one seat. For example, if the seat has rows with
            // versions 2 and 5, the version-2 rows are deleted, and rows of other seats are
            // untouched.
            val sql = "DELETE FROM default_ad WHERE codeSeatId = ? AND ad_request_ver <  (" +
                    "SELECT MAX(ad_request_ver)  FROM default_ad  WHERE codeSeatId = ?" +
                    "); "
            DatabaseHelper.database()?.execSQL(sql, arrayOf(codeSeatId, codeSeatId))
        } catch (e: Throwable) {
            Logger.getInstance().w(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * 获取当前 CodeSeatId 下所有的 Ad Bean
     */
    private fun queryAdBeans(codeSeatId: String, listener: JsonResultListener) {
        try {
            // Reads only the beans of the newest version for the seat. The builder starts with "["
            // and gets each non-empty bean followed by a comma, and the listener receives the
            // builder as it is.
            val sql = "SELECT ad_bean FROM default_ad WHERE codeSeatId = ? AND ad_request_ver = (" +
                    " SELECT MAX(ad_request_ver)   FROM default_ad WHERE codeSeatId = ?" +
                    ");"
            val cursor = DatabaseHelper.database()?.rawQuery(sql, arrayOf(codeSeatId, codeSeatId))
            val json = StringBuilder()
            json.append("[")

            if(cursor != null) {
                while (cursor.moveToNext()) {
                    val index = cursor.getColumnIndex("ad_bean")
                    if (index >= 0) {
                        val beanJson = cursor.getString(index) ?: ""
                        if (beanJson.isNotEmpty()) {
                            json.append("$beanJson,")
                        }
                    }
                }
                cursor.close()
            }

            listener.onJson(json)
        }catch (e: Exception){
            Logger.getInstance().w(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * 清理指定路径
     */
    private fun clearFilePaths(
        path: String,
        resultListener: AdCompleteListener
    ) {
        try {
            // Every row that points at this path has its path set to ''. The listener is notified
            // only when the update succeeds, and it is not called on an exception.
            var updateSql ="UPDATE default_ad SET file_path = '' WHERE file_path  = ?; "
            DatabaseHelper.database()?.execSQL(updateSql, arrayOf(path))
            resultListener.onComplete()
        } catch (e: Throwable) {
            Logger.getInstance().w(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * 记录展示次数
     */
    private fun updateDisplayedTimes(adCreativeId: String, codeSeatId: String) {
        val sql = "SELECT displayed_times, displayed_date FROM default_ad WHERE ad_creative_id = ? AND codeSeatId = ?"
        var cursor: Cursor? = null
        try {
            cursor = DatabaseHelper.database()?.rawQuery(sql, arrayOf(adCreativeId, codeSeatId))
            cursor?.let {
                it.moveToFirst()
                val timesIndex = it.getColumnIndex("displayed_times")
                val dateIndex = it.getColumnIndex("displayed_date")

                val currentTimes = if (timesIndex >= 0) it.getInt(timesIndex) else 0 // 0 if not exist
                val currentDate = if (dateIndex >= 0) it.getString(dateIndex) ?: "" else ""

                val currentSysDate = getCurrentDate()
                // The stored count grows on the same day and restarts on a new day. For example, 2
                // stored under today's date becomes 3, while 2 stored under yesterday's date
                // becomes 1. An empty stored date also counts as the same day.
                val newTimes = if (currentDate.isEmpty() || currentDate == currentSysDate) {
                    currentTimes + 1
                } else {
                    1
                }

                val updateSql = "UPDATE default_ad SET displayed_times = $newTimes , displayed_date = ?  " +
                        "WHERE ad_creative_id = ? AND codeSeatId = ?"
                DatabaseHelper.database()?.execSQL(updateSql, arrayOf(currentSysDate, adCreativeId, codeSeatId))
            }
        } catch (e: Exception) {
            Logger.getInstance().e(TAG, Log.getStackTraceString(e))
        } finally {
            if (cursor != null && !cursor.isClosed) cursor.close()
        }
    }

    /**
     * 写入文件路径
     */
    private fun writeFilePath(path: String, adCreativeId: String, codeSeatId: String) {
        try {
            // Sets the path for one creative in one seat. The query's file-existence check then
            // accepts the row if the file exists.
            val sql = "UPDATE default_ad SET file_path = ?  WHERE ad_creative_id = ? AND codeSeatId = ?;"
            DatabaseHelper.database()?.execSQL(sql, arrayOf(path, adCreativeId, codeSeatId))
        } catch (e: Exception) {
            Logger.getInstance().w(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * 删除未在 CodeSeatIds 列表中的广告
     */
    private fun deleteAdsNotInCodeSeatIds(codeSeatIds: List<String?>) {
        try {
            // 手动拼接 (ids)
            val deleteSql = "DELETE FROM default_ad WHERE codeSeatId NOT IN (" +
                    codeSeatIds.joinToString(", ") { "?" } +
                    "); "
            Logger.getInstance().d(TAG, "deleteAdDataWithNotInCodeSeatIds sql---->" +
                    " $deleteSql")
            DatabaseHelper.database()?.execSQL(deleteSql, codeSeatIds.map { "$it" }.toTypedArray())
        } catch (e: Throwable) {
            Logger.getInstance().w(TAG, Log.getStackTraceString(e))
        }
    }

    // =========================================================================================
    // 对外暴露的方法
    // =========================================================================================

    /**
     * 保存默认广告数据
     */
    fun saveDefaultData(data: DefaultDataDTO, isFromLocal: Boolean, listener: AdCompleteListener){
        // Saving, seat cleanup and filter refresh all run inside one job.
        HSScopeHelper.runDbJob {
            handleDefaultData(data, isFromLocal, listener)
        }
    }

    /**
     * 获取本地保存的 CodeSeat IDs
     */
    fun getCodeSeatIds(listener: CodeSeatIdsListener){
        HSScopeHelper.runDbJob {
            queryCodeSeatIds(listener)
        }
    }

    /**
     * 清理当前 CodeSeat 下除最新版本外的旧数据
     */
    fun deleteOldAds(codeSeatId: String){
        HSScopeHelper.runDbJob {
            deleteStaleAds(codeSeatId)
        }
    }

    /**
     * The arguments are passed to queryLocalDefaultAds in a different order, so the adType and
     * codeSeatId positions must be kept in line when either signature changes.
     */
    fun queryDefaultAds(
        adType: Int,
        codeSeatId: String,
        adCount: Int,
        isContainVulgarContent: Boolean,
        triggerNetState: Int,
        defaultAdResultListener: DefaultAdResultListener
    ){
        HSScopeHelper.runDbJob {
            queryLocalDefaultAds(codeSeatId, adCount, adType, defaultAdResultListener,
                isContainVulgarContent, triggerNetState)
        }
    }


    /**
     * 获取本地 AdsDTO 数据列表 (JSON格式)
     */
    fun getAdBeans(
        codeSeatId: String,
        listener: JsonResultListener
    ){
        HSScopeHelper.runDbJob {
            queryAdBeans(codeSeatId, listener)
        }
    }

    /**
     * 根据路径清理 DB 中的文件路径
     */
    fun clearFilePath(filePath: String, resultListener: AdCompleteListener) {
        HSScopeHelper.runDbJob {
            clearFilePaths(filePath, resultListener)
        }
    }

    /**
     * Adds one display for the creative in this seat, counted per day through displayed_date.
     */
    fun recordDisplay(adCreativeId: String, codeSeatId: String){
        HSScopeHelper.runDbJob {
            updateDisplayedTimes(adCreativeId, codeSeatId)
        }
    }

    /**
     * 更新 DB 中的文件路径
     */
    fun updateFilePath(adCreativeId: String, codeSeatId: String, filepath: String){
        HSScopeHelper.runDbJob {
            writeFilePath(filepath, adCreativeId, codeSeatId)
        }
    }

    // =========================================================================================
    // Listeners
    // =========================================================================================


    interface AdCompleteListener {
        /**
         * Called after a save, whether it succeeded or failed, and after a successful
         * clearFilePath.
         */
        fun onComplete()
    }

    interface CodeSeatIdsListener {
        /**
         * Receives each distinct non-empty seat id stored in the table.
         */
        fun onCodeSeatIds(ids: MutableList<String>)
    }

    interface JsonResultListener{
        /**
         * Receives the builder filled by queryAdBeans.
         */
        fun onJson(json: StringBuilder)
    }

    interface DefaultAdResultListener{
        /**
         * Receives the ads picked for one query and the text of AdStatusMap holding the status
         * codes of the rejected creatives.
         */
        fun onResult(ads: MutableList<AdsDTO>, defaultAdStatusStr: String)
    }
}
