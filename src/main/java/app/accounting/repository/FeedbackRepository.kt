/*
 * Forwards a feedback submission to the remote data source and returns its ResultData unchanged.
 */
package app.accounting.repository

import com.cytaria.accounting.carefree.repository.datasource.RemoteDataSource
import com.cytaria.accounting.carefree.bean.FeedbackBean
import com.cytaria.accounting.carefree.bean.base.ResultData

class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource){

    /**
     * Suspends until the data source answers, then returns success and failure results as-is.
     */
    suspend fun feedback(bean: FeedbackBean): ResultData<String> {
        val result = feedbackRemoteDataSource.feedback(bean)
        if (result is ResultData.Success) {
        }
        return result
    }

}
